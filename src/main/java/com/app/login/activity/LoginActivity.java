/*
 * Login screen that signs the user in through WeChat, but only after the agreement box is ticked.
 * The BaseActivity hooks bind the views, build a clickable agreement sentence, show a first-run
 * tips dialog and wire the buttons. They also register a listener on the shared WXShareOrLogin
 * instance, which hands back the WeChat user. That user's ids and profile are posted to the WeChat
 * login endpoint, and the parsed user info and tokens go into UserInfoConfig. loginBool then opens
 * the main screen or keeps the user here. The isAgree flag lives only in this activity and starts
 * false on every launch.
 */
package com.app.login.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.login.R;
import com.app.login.dialog.LoginTipsDialog;
import com.pribenex.app.BaseCore;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.AppConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.ChatMessageSpannableStr;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.XPreferencesUtils;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;
import com.pribenex.app.wxapi.wxlogin.IWechatUser;
import com.pribenex.app.wxapi.wxlogin.WXShareOrLogin;
import com.pribenex.app.wxapi.wxlogin.WxLoginUserBean;

/**
 * Registered under RouterConfig.LoginActivity so ARouter can open this screen by path.
 */
@Route(path = RouterConfig.LoginActivity)
public class LoginActivity extends BaseActivity {

    //是否同意
    private boolean isAgree = false;
    //应用图标
    private ImageView iv_app_img;
    //选择
    private ImageView selectIv;
    //微信登陆
    private TextView tv_login_wechat;
    /**
     * Holds the agreement sentence, whose spans toggle agreement or open the agreement pages.
     */
    private TextView protocolTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        iv_app_img = findViewById(R.id.iv_app_img);
        selectIv = findViewById(R.id.iv_select);
        tv_login_wechat = findViewById(R.id.tv_login_wechat);
        protocolTv = findViewById(R.id.tv_protocol);
        // The logo comes from the shared app module's mipmap, not from this module's R. The last
        // argument is 8 dp converted to pixels.
        ImageUtil.setImg(mContext, iv_app_img, com.pribenex.app.R.mipmap.app_logo, ScreenUtil.dip2px(8.0F));
    }

    @Override
    public void initData() {
        // The sentence has four parts. The leading phrase toggles agreement just like the box, the
        // two bracketed titles open agreement pages 105 and 106, and the joining word is plain
        // black text. Each span's updateDrawState drops the underline and sets its own colour.
        CharSequence withRead = new ChatMessageSpannableStr.Builder()
                .appendClick("我已阅读并同意", new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        changeSelect();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.pribenex.app.R.color.black));
                        ds.setUnderlineText(false);
                    }
                })
                .appendClick(" 《用户协议》 ", new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The id and the title are handed to lookInfo, which opens the web detail
                        // page with that id as its key.
                        lookInfo(105,  "用户协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.pribenex.app.R.color.color_0F57F3));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和", ContextCompat.getColor(mContext, com.pribenex.app.R.color.black))
                .appendClick(" 《隐私政策》 ", new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        lookInfo(106,  "隐私政策");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.pribenex.app.R.color.color_0F57F3));
                        ds.setUnderlineText(false);
                    }
                })
                .build().getMessageInfo();
        //为了避免点击事件的背景色
        protocolTv.setHighlightColor(Color.TRANSPARENT);
        //要让点击事件有效必须设置以下代码
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Clicks on the spans only work because the movement method was set before the text.
        protocolTv.setText(withRead);
        showFirstLoginTips();
    }

    private void showFirstLoginTips() {
        // The flag defaults to true, so a fresh install sees the dialog. Only onAgree writes
        // false, so until the user agrees the dialog appears on every visit.
        boolean isFirstLogin = XPreferencesUtils.getBooleanValue(LoginActivity.this, AppConfig.USER_FIRST_LOGIN, true);
        if (isFirstLogin) {
            LoginTipsDialog loginDialog = new LoginTipsDialog(LoginActivity.this);
            loginDialog.show();
            loginDialog.setOnClickSubmitListener(new LoginTipsDialog.OnLoginTipImpl() {
                @Override
                public void onAgree() {
                    XPreferencesUtils.saveBoolean(LoginActivity.this, AppConfig.USER_FIRST_LOGIN, false);
                }

                @Override
                public void onCancel() {
                    // Declining the tips closes the login screen.
                    LoginActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void initListener() {
        selectIv.setOnClickListener(view -> changeSelect());
        // Agreement is checked before the double-click guard, so an unticked box always shows the
        // toast. After that, a repeated tap inside RepeatClickUtil's window is ignored, and only
        // then does the WeChat login start.
        tv_login_wechat.setOnClickListener(view -> {
            if (!isAgree) {
                ToastHelper.showToast("请阅读并同意协议");
                return;
            }
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            WXShareOrLogin.getInstance().loginToWeiXin();
        });
        // The listener goes on the shared singleton, so the WeChat user reaches this activity's
        // wechatLogin when the WeChat side reports back.
        WXShareOrLogin.getInstance().setOnWechatUserListener(new IWechatUser() {
            @Override
            public void wechatUserInfo(WxLoginUserBean bean) {
                wechatLogin(bean);
            }
        });
    }

    private void lookInfo(int agreementId, String title) {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        // agreementId + "" turns the numeric id into the string key the page starter takes.
        WebViewDetailsActivity.start(mContext, 0, title, agreementId + "");
    }

    /***
     * 微信登录
     * @param bean
     */
    private void wechatLogin(WxLoginUserBean bean) {
        // Login needs at least one of unionid or openid. If both are empty the user sees a failure
        // toast and no request is sent.
        if (TextUtils.isEmpty(bean.getUnionid()) && TextUtils.isEmpty(bean.getOpenid())) {
            ToastHelper.showToast("登录失败！！！");
            return;
        }
        // The loading indicator stays up until onFailure or a refused account in loginBool
        // dismisses it.
        loadingUtil.showLoading();
        String url = URLConfig.LOGIN_WX;
        BaseOkHttpUtil.post()
                .url(url)
                .addParams("unionid", bean.getUnionid())
                .addParams("openid", bean.getOpenid())
                .addParams("nickname", bean.getNickname())
                .addParams("img", bean.getHeadimgurl())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String responseData, String msg) {
                        UserInfoBean userBean = GsonUtils.fromJson(responseData, UserInfoBean.class);

                        // User info and both tokens are stored before loginBool checks the state,
                        // so they are kept whether or not the account may enter.
                        UserInfoConfig.getInstance().setUserInfo(userBean);
                        UserInfoConfig.getInstance().setToken(userBean.getToken());
                        UserInfoConfig.getInstance().setRefreshToken(userBean.getRefreshToken());
                        loginBool(userBean);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On success the loading indicator stays up while the home screen opens;
                        // loginBool dismisses it when the account is refused.
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /***
     * 判断是否可以登录
     * @param userBean
     */
    private void loginBool(UserInfoBean userBean) {
        // Only state "1" (normal) may enter the home screen; "0" (disabled) or any other value,
        // including null, leaves the user here.
        if ("1".equals(userBean.getState())){
            // The main screen opens by route, and finishing this activity takes login off the back
            // stack.
            BaseCore.startActivity(RouterConfig.MainActivity);
            finish();
        }else {
            loadingUtil.dismissLoading();
            ToastHelper.showToast("账号无法登录！");
        }
    }

    /**
     * 选择按钮交互
     */
    private void changeSelect() {
        // Flips the agreement flag and swaps the box image to match. Both the box and the leading
        // phrase of the sentence call this.
        isAgree = !isAgree;
        selectIv.setImageResource(isAgree ? com.pribenex.app.R.mipmap.radio_true : com.pribenex.app.R.mipmap.radio_false);
    }
}
