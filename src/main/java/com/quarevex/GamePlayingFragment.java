/*
 * Displays a game group's introduction HTML in a WebView. The groupData field, set by getInstance
 * or by the owner directly, has to be filled before initData runs, because initData configures the
 * WebView and immediately loads the introduction through setWebViewContent. getHtmlContent filters
 * the markup with jsoup's relaxed safelist while keeping style attributes, then gives the body a
 * small font and side margins.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activity.R;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.ScreenUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class GamePlayingFragment extends BaseFragment {
    /**
     * Public so the owner can read or replace the group; setWebViewContent dereferences it, so it
     * must be non-null by then.
     */
    public GameMachineBean.GameGroupData groupData;
    private WebView wvContent;
    public static GamePlayingFragment getInstance( GameMachineBean.GameGroupData groupData) {
        GamePlayingFragment fragment = new GamePlayingFragment();
        fragment.groupData = groupData;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_playing;
    }

    @Override
    public void initView() {
        wvContent = ftView.findViewById(R.id.wv_playing_content);
    }

    @Override
    public void initData() {
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setJavaScriptEnabled(true); // 这行代码需要写到loadUrl前面，不然html页面的js失效
        webSettings.setDomStorageEnabled(true); // 这行代码需要写到loadUrl前面，不然html页面的localstorage失效

        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // LOAD_NO_CACHE makes the WebView fetch resources from the network rather than from its
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside an https page; the setter only exists from Lollipop
            // on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wvContent.setWebViewClient(client);
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        setWebViewContent();
    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images are blocked while a page loads and unblocked in onPageFinished, which
            // also makes the view visible.
            wvContent.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            wvContent.getSettings().setBlockNetworkImage(false);
            wvContent.setVisibility(View.VISIBLE);
        }
    };

    public void setWebViewContent() {
        String introduce = groupData.getGroupMap().getIntroduce();
        String dataHtml = getHtmlContent(introduce);
        // With about:blank as the base URL, relative links in the introduction have no site to
        // resolve against.
        wvContent.loadDataWithBaseURL("about:blank", dataHtml, "text/html", "utf-8", null);
    }

    public static String getHtmlContent(String html) {
        // Keeps the relaxed set of tags plus a style attribute on every element; anything else,
        // such as script tags, is dropped before the result is parsed into a document.
        Document doc = Jsoup.parse(Jsoup.clean(html, Safelist.relaxed().addAttributes(":all", "style")));
        // 获取图片标签
        Elements elements = doc.getElementsByTag("img");
        // 获取body标签
        Elements body = doc.getElementsByTag("body");
        // Replaces any style the body had with 13px text and 15px left and right margins.
        body.attr("style", "font-size:13px;margin-left:15px;margin-right:15px;margin-top:" + ScreenUtil.dip2px(0) + "px");
        String s = body.html();
        body.html(s);
        if (elements.size() != 0) {
            for (Element element : elements) {
                element.attr("style", "max-width:100%;height:auto;");
            }
        }
        return doc.toString();
    }
    @Override
    public void initListener() {

    }
}
