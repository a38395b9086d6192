package com.pribenex.app.util.okhttp.callback;

import okhttp3.Call;

/**
 * Receives the raw answer text. Both methods run on the main thread; id is always 0.
 */
public abstract class StringCallback {

    /**
     * Also called for non-2xx statuses and bad URLs; call is null for a bad URL.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
