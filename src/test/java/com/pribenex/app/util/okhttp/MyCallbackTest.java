/*
 * Runs BaseOkHttpUtil posts with a MyCallback against the test server and records the outcome in
 * result as a kind, then two strings. post() waits for the callback, so each assertion reads the
 * outcome of the last call. The checks cover the response envelope, where code "200" means success
 * and any other code is a failure, and a connection that cannot be made.
 */
package com.pribenex.app.util.okhttp;

import static org.junit.Assert.assertEquals;

import com.app.AppTestCase;
import com.app.Screens;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.junit.Test;

public class MyCallbackTest extends AppTestCase {
    private String[] result;

    private void post(String url) throws InterruptedException {
        // Cleared first so the wait below stops on this call's callback, not the previous one.
        result = null;
        // A null param value must still be sent; the server receives it as an empty string.
        BaseOkHttpUtil.post().url(url).addParams("playerId", null).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String responseData, String msg) {
                result = new String[]{"success", responseData, msg};
            }

            @Override
            public void onFailure(String msg, String code) {
                result = new String[]{"failure", msg, code};
            }
        });
        // The callbacks come asynchronously.
        Screens.waitFor(() -> result != null);
    }

    @Test
    public void envelopeGivesSuccessOrFailure() throws Exception {
        server.answer("login/version", "{\"code\":\"200\",\"message\":\"好\",\"data\":{\"v\":\"2\"}}");
        post(URLConfig.LOGIN_VERSION);
        assertEquals("success", result[0]);
        // On success only the data object is passed on, as JSON text, with the message as msg.
        assertEquals("{\"v\":\"2\"}", result[1]);
        assertEquals("好", result[2]);
        assertEquals("", server.lastParams("login/version").get("playerId"));

        server.answer("login/version", "{\"code\":\"401\",\"message\":\"身份失效\",\"data\":null}");
        post(URLConfig.LOGIN_VERSION);
        assertEquals("failure", result[0]);
        assertEquals("身份失效", result[1]);
        // On failure the message comes first and the code second.
        assertEquals("401", result[2]);
    }

    @Test
    public void networkErrorIsAFailure() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails and must come
        // back as a failure.
        post("http://127.0.0.1:1/login/version");
        assertEquals("failure", result[0]);
    }
}
