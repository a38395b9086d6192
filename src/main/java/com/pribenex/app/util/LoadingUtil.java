/*
 * Keeps one XLoadingDialog per instance. The dialog is created on the first showLoading and reused
 * by later calls with a new message. dismissLoading does nothing before the dialog exists.
 */
package com.pribenex.app.util;

import android.content.Context;

import com.pribenex.app.dialog.XLoadingDialog;

public class LoadingUtil {

    private Context mContext;
    private XLoadingDialog xLoadingDialog;

    public LoadingUtil(Context context) {
        mContext = context;
    }

    public void showLoading() {
        showLoading("Loading……");
    }

    public void showLoading(String msg) {
        // Any visible toast is cancelled first so it does not sit over the dialog.
        ToastHelper.cancelToast();
        if (xLoadingDialog == null) {
            xLoadingDialog =  XLoadingDialog.with(mContext);
        }
        // An empty message falls back to the default text. A null msg throws NullPointerException
        // here.
        xLoadingDialog.setMessage(msg.isEmpty() ? "Loading……" : msg);
        xLoadingDialog.show();
    }

    public void dismissLoading() {
        if (xLoadingDialog != null){
            xLoadingDialog.dismiss();
        }
    }

}
