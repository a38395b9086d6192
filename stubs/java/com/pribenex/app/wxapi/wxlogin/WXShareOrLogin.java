package com.pribenex.app.wxapi.wxlogin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for WeChat sign-in (the WeChat OpenSDK login and WeChat's user-info lookup), which
 * can't be had here. loginToWeiXin hands the registered listener, on the main thread, the user of
 * a sign-in account; a test may replace that account with setUserBean.
 */
public class WXShareOrLogin {

    private static WXShareOrLogin instance;

    private IWechatUser listener;
    private WxLoginUserBean userBean = defaultUser();

    public static synchronized WXShareOrLogin getInstance() {
        if (instance == null) {
            instance = new WXShareOrLogin();
        }
        return instance;
    }

    public void setOnWechatUserListener(IWechatUser listener) {
        this.listener = listener;
    }

    /**
     * The account the next sign-ins return; null brings back the default account.
     */
    public void setUserBean(WxLoginUserBean userBean) {
        this.userBean = userBean == null ? defaultUser() : userBean;
    }

    public void loginToWeiXin() {
        final IWechatUser target = listener;
        final WxLoginUserBean bean = userBean;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.wechatUserInfo(bean));
    }

    private static WxLoginUserBean defaultUser() {
        WxLoginUserBean bean = new WxLoginUserBean();
        bean.setUnionid("union-10001");
        bean.setOpenid("open-10001");
        bean.setNickname("侠客玩家");
        bean.setHeadimgurl("");
        return bean;
    }
}
