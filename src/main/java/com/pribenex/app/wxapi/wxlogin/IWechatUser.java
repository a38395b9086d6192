package com.pribenex.app.wxapi.wxlogin;

/**
 * Receives the WeChat user after a sign-in, on the main thread.
 */
public interface IWechatUser {
    /**
     * Takes the bean as filled from WeChat's answer, with only the four fields WxLoginUserBean
     * declares.
     */
    void wechatUserInfo(WxLoginUserBean bean);
}
