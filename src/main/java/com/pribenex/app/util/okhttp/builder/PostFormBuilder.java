/*
 * Builds one form-encoded POST and sends it. The outer builder collects a URL and parameters.
 * build() turns them into an immutable RequestCall holding a FormBody. execute() queues the call
 * on the shared client. Every outcome (a bad URL, a network failure, a non-2xx status or a body
 * that cannot be read) reaches the StringCallback through BaseOkHttpUtil.runOnMain, so callbacks
 * always run on the main thread.
 */
package com.pribenex.app.util.okhttp.builder;

import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Collects the URL and form parameters of one POST. A null parameter value is sent as "".
 */
public class PostFormBuilder {

    private String url;
    /**
     * Parameters are sent in the order they were first added. Adding a key again replaces its
     * value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        // A null key is accepted here but left out of the form when it is built.
        params.put(key, val);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            // Passing a null map is ignored, and entries in it overwrite values already added
            // under the same keys.
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only entries with a null key are skipped. An empty key or an empty value is still
            // sent.
            if (entry.getKey() != null) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // A null or malformed URL is not checked here. It only fails later, inside execute.
        return new RequestCall(url, body.build());
    }

    /**
     * One built request; execute sends it and reports to the callback on the main thread.
     */
    public static class RequestCall {
        private final String url;
        private final FormBody body;

        RequestCall(String url, FormBody body) {
            this.url = url;
            this.body = body;
        }

        public void execute(final StringCallback callback) {
            Request request;
            try {
                // Building the Request is where OkHttp validates the URL, so the error is caught
                // here and sent to the same callback as network failures.
                request = new Request.Builder().url(url).post(body).build();
            } catch (RuntimeException e) {
                // A missing or malformed URL is reported like a network error.
                BaseOkHttpUtil.runOnMain(() -> callback.onError(null, e, 0));
                return;
            }
            // enqueue runs the call on OkHttp's own threads. Only the callback invocations are
            // moved to the main thread.
            BaseOkHttpUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    BaseOkHttpUtil.runOnMain(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Any status outside 200–299 becomes an IOException carrying the code, for
                        // example "HTTP 500". The body is not read in that case.
                        if (!response.isSuccessful()) {
                            IOException e = new IOException("HTTP " + response.code());
                            BaseOkHttpUtil.runOnMain(() -> callback.onError(call, e, 0));
                            return;
                        }
                        // The whole body is read here, on the background thread, before switching
                        // threads, because it cannot be read after the response is closed.
                        String text = response.body().string();
                        BaseOkHttpUtil.runOnMain(() -> callback.onResponse(text, 0));
                    } catch (IOException e) {
                        BaseOkHttpUtil.runOnMain(() -> callback.onError(call, e, 0));
                    } finally {
                        // The response is closed on every path, including the early return for a
                        // failed status, so the connection is released.
                        response.close();
                    }
                }
            });
        }
    }
}
