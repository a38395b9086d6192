/*
 * Sets up WebViews for in-app browsing and loads a URL or an HTML string into them. initWebView
 * enables JavaScript, DOM storage, zoom and file access, turns off caching, and installs a client
 * that loads every link inside the same WebView.
 */
package com.pribenex.app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebUtil {

    public void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true); //设置是否支持多窗体
        webSettings.setLoadWithOverviewMode(true); //设置是否以概览模式加载页面
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自动排列
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL itself keeps navigation in this WebView instead
            // of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }
            // Network images are blocked while a page loads and unblocked in onPageFinished, which
            // also makes the WebView visible, so callers may keep it hidden until the first page
            // finishes.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // A transparent background lets the page show over the parent background.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setLoadUrl(WebView mWebView, String url) {
        mWebView.loadUrl(url);
    }

    public void setWebViewContent(WebView mWebView, String data) {
        // Renders an HTML string as UTF-8 text with about:blank as the base URL and no history
        // URL.
        mWebView.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
    }
}
