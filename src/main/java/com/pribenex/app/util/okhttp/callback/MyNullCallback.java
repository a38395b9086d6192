package com.pribenex.app.util.okhttp.callback;

import okhttp3.Call;

/**
 * For requests whose answer nobody reads: both outcomes are ignored.
 */
public class MyNullCallback extends StringCallback {

    /**
     * Errors are dropped, so nothing is shown to the user.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
    }
}
