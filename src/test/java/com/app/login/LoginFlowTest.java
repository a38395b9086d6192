package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.login.activity.LoginActivity;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.wxapi.wxlogin.WXShareOrLogin;
import com.pribenex.app.wxapi.wxlogin.WxLoginUserBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class LoginFlowTest extends AppTestCase {

    @After
    public void defaultAccount() {
        WXShareOrLogin.getInstance().setUserBean(null);
    }

    private LoginActivity agreed() throws InterruptedException {
        LoginActivity login = LoginScreenTest.open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        login.findViewById(R.id.iv_select).performClick();
        Screens.pauseBetweenTaps();
        return login;
    }

    /**
     * index picks among the text's ClickableSpans in document order; for example, tv_protocol's
     * privacy link is its third span, index 2.
     */
    private void openSpan(TextView text, int index, String title, String page) throws Exception {
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        Screens.pauseBetweenTaps();
        spans[index].onClick(text);
        Activity details = Screens.next();
        assertTrue(details instanceof WebViewDetailsActivity);
        assertEquals(title, ((TextView) details.findViewById(com.pribenex.app.R.id.top_title)).getText().toString());
        WebView web = details.findViewById(com.pribenex.app.R.id.wv_content);
        // The WebView may not have been given its data yet when the screen opens, so this polls
        // until loadDataWithBaseURL has run.
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(title));
        // Each agreement page must be fetched exactly once per opening, under its page number: 105
        // for the user agreement and 106 for the privacy policy.
        assertEquals(1, server.requestCount("login/agreementData/" + page));
    }

    @Test
    public void agreementLinksShowTheServersPages() throws Exception {
        LoginActivity login = LoginScreenTest.open();
        // Nothing has dismissed the tips dialog yet, so its text still supplies the first link.
        TextView tipsText = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        openSpan(tipsText, 0, "用户协议", "105");
        openSpan(login.findViewById(R.id.tv_protocol), 2, "隐私政策", "106");
    }

    @Test
    public void wechatLoginSavesTheUserAndOpensHome() throws Exception {
        LoginActivity login = agreed();
        login.findViewById(R.id.tv_login_wechat).performClick();
        // Login finishes only once the sign-in round trip is done, so the checks below can read
        // the request and the saved tokens.
        Screens.waitFor(login::isFinishing);
        Map<String, String> sent = server.lastParams("login/registerWechat");
        assertEquals("侠客玩家", sent.get("nickname"));
        assertFalse(sent.get("unionid").isEmpty());
        assertFalse(sent.get("openid").isEmpty());
        assertTrue(sent.containsKey("img"));
        assertEquals(UserInfoConfig.getInstance().getIMEI(), sent.get("IMEI"));
        // These tokens must match what the test server answers by default for
        // login/registerWechat.
        assertEquals("token-10001", UserInfoConfig.getInstance().getToken());
        assertEquals("refresh-10001", UserInfoConfig.getInstance().getRefreshToken());
        assertEquals("com.app.home.activity.MainActivity",
                shadowOf(login.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledAccountAndServerErrorStay() throws Exception {
        LoginActivity login = agreed();
        // Code 200 with state "0" counts as a disabled account: it must give the toast and close
        // the loading dialog without leaving login.
        server.answer("login/registerWechat", "{\"code\":\"200\",\"message\":\"\",\"data\":{\"id\":\"7\",\"state\":\"0\",\"token\":\"t\"}}");
        login.findViewById(R.id.tv_login_wechat).performClick();
        Screens.waitFor(() -> "账号无法登录！".equals(Screens.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog

        server.answer("login/registerWechat", "{\"code\":\"500\",\"message\":\"服务器维护中\",\"data\":null}");
        Screens.pauseBetweenTaps();
        login.findViewById(R.id.tv_login_wechat).performClick();
        Screens.waitFor(() -> "服务器维护中".equals(Screens.toast()));
        assertFalse(login.isFinishing());
        // Neither answer may finish login or start another screen.
        assertEquals(null, shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signInWithoutIdsSendsNothing() throws Exception {
        // An empty bean has no unionid or openid, so login must refuse locally; idle(100) gives
        // any request time to reach the server before the count is checked.
        WXShareOrLogin.getInstance().setUserBean(new WxLoginUserBean());
        LoginActivity login = agreed();
        login.findViewById(R.id.tv_login_wechat).performClick();
        Screens.idle(100);
        assertEquals("登录失败！！！", Screens.toast());
        assertEquals(0, server.requestCount("login/registerWechat"));
    }

    @Test
    public void loggedInPlayerPassesTheSplashToHome() throws Exception {
        LoginActivity login = agreed();
        login.findViewById(R.id.tv_login_wechat).performClick();
        Screens.waitFor(login::isFinishing);
        // Drops the MainActivity start queued by the sign-in, so the next read sees only what the
        // splash starts.
        shadowOf(login.getApplication()).clearNextStartedActivities();

        // The token saved by the sign-in above is what lets skipping the splash lead straight to
        // home.
        Activity splash = Screens.launch();
        splash.findViewById(com.app.R.id.tv_skip).performClick();
        assertEquals("com.app.home.activity.MainActivity",
                shadowOf(splash.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
