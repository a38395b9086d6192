/*
 * Holds one OkHttp FormBody and returns it unchanged through getDelegate.
 */
package com.pribenex.app.bean;

import okhttp3.FormBody;

public class HttpLogBean {
    private FormBody delegate;

    public FormBody getDelegate() {
        return delegate;
    }
}
