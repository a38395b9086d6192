package com.pribenex.app.util.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.pribenex.app.util.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point for the app's requests: form POSTs sent through one shared OkHttpClient, with every
 * callback handed to the main thread.
 */
public class BaseOkHttpUtil {

    private static OkHttpClient okHttpClient;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * One client for all requests, so they share its connection pool and threads. Synchronized so
     * that concurrent first calls create only one client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Runs the task on the main thread, where callers touch their views.
     */
    public static synchronized void runOnMain(Runnable task) {
        // Bound to the main looper, so it can be created from any thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
