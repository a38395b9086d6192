/*
 * Shows the play instructions for one game type as HTML in a WebView. initView reads game_type
 * from the arguments and sets up the WebView, which initData needs before it runs. initData then
 * posts the type and the current player id, joins the content of every returned instructions item
 * into mContent, and renders it. The shared client keeps link navigation inside this WebView and
 * holds back network images while a page loads. When a page finishes, the client scales the images
 * and sets the span font size before letting the images load. onDestroyView hands the WebView to
 * UtilMethod.
 */
package com.app.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.home.R;
import com.pribenex.app.bean.GameStrategyGuideBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class StrategyGuideFragment extends BaseFragment {

    /**
     * Set in initView; onSuccess and the client callbacks use it, so they rely on initView having
     * run first.
     */
    private WebView wvContent;

    private int game_type;
    /**
     * The HTML that setWebViewContent renders; it stays empty until the first successful reply.
     */
    private String mContent = "";

    /**
     * Stores game_type in the arguments, so the value survives the fragment being recreated by the
     * system.
     */
    public static StrategyGuideFragment getInstance(int game_type) {
        StrategyGuideFragment fragment = new StrategyGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_strategy_guide;
    }

    @Override
    public void initView() {
        // Needs the arguments bundle that getInstance puts in place; a fragment built with the
        // plain constructor has none to read.
        game_type = getArguments().getInt("game_type");
        wvContent = ftView.findViewById(R.id.wv_content);
        // Runs after findViewById because it configures the WebView that call returns.
        initWebView();
    }

    @Override
    public void initData() {
        // game_type goes out as a string; the reply body is parsed into GameStrategyGuideBean in
        // onSuccess.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PLAYINSTRUCTIONS)
                .addParams("type",game_type+"")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String msg) {
                GameStrategyGuideBean bean = GsonUtils.fromJson(body, GameStrategyGuideBean.class);
                // Cleared first so a second load replaces the old text instead of appending to it.
                // For example, items "<p>a</p>" and "<p>b</p>" give "<p>a</p><p>b</p>".
                mContent = "";
                for(GameStrategyGuideBean.instructionsItem item:bean.getInstructionsList()){
                    mContent += item.getContent();
                }
                // Called once, after every item has been joined, so the page is loaded whole.
                setWebViewContent();
            }

            @Override
            public void onFailure(String errorMsg, String code) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    @Override
    public void initListener() {

    }

    private void initWebView() {
        WebSettings settings = wvContent.getSettings();
        // 开启Javascript
        settings.setJavaScriptEnabled(true);
        //保存数据
        settings.setDomStorageEnabled(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 可以读取插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 支持多窗口
        settings.setSupportMultipleWindows(true);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);

        // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // webview从5.0开始默认不允许混合模式,https中不能加载http资源。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps https pages from pulling http images and scripts; the setting does not exist
            // below API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The client field is set when the fragment is constructed, so it is already non-null
        // here.
        wvContent.setWebViewClient(client);
        wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
    }

    public void setWebViewContent() {
        // The HTML is loaded with an about:blank base URL, UTF-8 encoding and no history URL.
        wvContent.loadDataWithBaseURL("about:blank", mContent, "text/html" , "utf-8",
                null);

    }

    WebViewClient client = new WebViewClient() {
        // Returning true means the WebView does not handle the link itself; the loadUrl above
        // opens it in this same view instead.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                view.loadUrl(url);
            }
            //当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 页面开始加载时 停止加载图片
            wvContent.getSettings().setBlockNetworkImage(true);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets every img to full width with automatic height, keeping its aspect ratio, and
            // every span to 14px. It runs as a javascript: URL, which depends on the JavaScript
            // setting made in initWebView.
            String js = "javascript:(function(){var imgs = document.getElementsByTagName('img');"
                    + "for(var i = 0; i < imgs.length; i++) {imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}"
                    + ";var spans = document.getElementsByTagName('span');"
                    + "for(var i = 0; i < spans.length; i++) {"
                    + "spans[i].style.fontSize = '14px';"
                    + "}"
                    + "})()";
            view.loadUrl(js);
            // Lifts the image block set in onPageStarted once the sizing script has been queued.
            wvContent.getSettings().setBlockNetworkImage(false);
            wvContent.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is released after the base class has torn down the view.
        UtilMethod.destroyWebView(wvContent);
    }
}
