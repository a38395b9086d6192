/*
 * Opened through start, which packs type, title and data into the intent. BaseActivity then runs
 * initView to set up the WebView, and initData to choose how to load from the type. Type 0 fetches
 * the agreement over the network behind a loading dialog, type 2 renders the passed body at once,
 * and any other type leaves the page empty. onDestroy tears the WebView down before the base class
 * does its own cleanup.
 */
package com.pribenex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.pribenex.app.R;
import com.pribenex.app.bean.InitDataBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.WebUtil;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * In-app page. Type 0: data is an agreement id (105 用户协议, 106 隐私政策) whose HTML text is
 * loaded from URLConfig.AGREEMENT_DATA + id (the agreement field of an InitDataBean). Type 2: data
 * is itself the HTML body (banner descriptions). The title goes into the title bar.
 */
public class WebViewDetailsActivity extends BaseActivity {

    private WebView wv_content;
    private final WebUtil webUtil = new WebUtil();

    public static void start(Context context, int type, String title, String data) {
        Intent intent = new Intent(context, WebViewDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_details;
    }

    @Override
    public void initView() {
        wv_content = findViewById(R.id.wv_content);
        webUtil.initWebView(wv_content);
    }

    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("title"));
        String data = getIntent().getStringExtra("data");
        // A missing type reads as 0, so an intent without it is treated as an agreement request.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            getAgreement(data);
        } else if (type == 2) {
            // Null data is shown as an empty page instead of being passed on.
            webUtil.setWebViewContent(wv_content, data == null ? "" : data);
        }
    }

    @Override
    public void initListener() {
    }

    private void getAgreement(String id) {
        loadingUtil.showLoading();
        BaseOkHttpUtil.post().url(URLConfig.AGREEMENT_DATA + id)
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The answer may arrive after the page has closed; returning early keeps
                        // the callback away from the loading dialog and the destroyed WebView.
                        if (isDestroyed()) {
                            return;
                        }
                        loadingUtil.dismissLoading();
                        InitDataBean bean = GsonUtils.fromJson(data, InitDataBean.class);
                        // A body that does not parse, or has no agreement, gives an empty page
                        // instead of a failure.
                        String html = bean == null ? null : bean.getAgreement();
                        webUtil.setWebViewContent(wv_content, html == null ? "" : html);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        if (isDestroyed()) {
                            return;
                        }
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The WebView goes first; super.onDestroy then dismisses the loading dialog and removes
        // the page from ActivityUtils.
        UtilMethod.destroyWebView(wv_content);
        super.onDestroy();
    }
}
