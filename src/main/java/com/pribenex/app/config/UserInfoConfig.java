/*
 * Keeps the signed-in user's profile, access token, refresh token and a device identifier in
 * preferences through XPreferencesUtils, behind one lazily created shared instance. init must
 * supply a Context before any other method is called, because every read and write passes mContext
 * on. The profile is stored as JSON and parsed again on each getUserInfo call, so isLogin,
 * getUserId and getUserCode each read and parse it afresh. Being logged in means a profile that
 * parses and has a non-empty user id.
 */
package com.pribenex.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.ActivityUtils;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.PhoneUtils;
import com.pribenex.app.util.XPreferencesUtils;

import java.io.Serializable;

/**
 * @Description:  用户信息
 */
public class UserInfoConfig implements Serializable {
    private static UserInfoConfig sUserInfo;
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    /**
     * synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized UserInfoConfig getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfoConfig();
        }
        return sUserInfo;
    }


    /**
     * 判断是否登录
     *
     * @return true 已登录 false 未登录
     */
    public boolean isLogin() {
        // An absent profile gives null, so the first check prevents a null dereference; a profile
        // whose user id is null or empty also counts as logged out.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getUser_id());
    }

    /**
     * 退出登录，清除已保存的用户信息并关闭所有界面
     */
    public void loginOut() {
        // Only the profile entry is removed, which is enough to make isLogin return false
        // afterwards.
        XPreferencesUtils.remove(mContext, AppConfig.USER_SP);
        ActivityUtils.getInstance().finishAllActivity();

    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserInfoBean userInfo) {
        XPreferencesUtils.saveString(mContext, AppConfig.USER_SP, GsonUtils.toJson(userInfo));
    }


    /**
     * 获取已保存的用户信息
     */
    public UserInfoBean getUserInfo() {
        // The null default separates "never saved" from any stored string, which is then parsed
        // into a UserInfoBean.
        String userInfoJson = XPreferencesUtils.getStringValue(mContext, AppConfig.USER_SP, null);
        if (userInfoJson != null)
            return GsonUtils.fromJson(userInfoJson, UserInfoBean.class);
        return null;
    }

    /**
     * 保存token
     *
     * @param token token
     */
    public void setToken(String token) {
        XPreferencesUtils.saveString(mContext, AppConfig.USER_TOKEN, token);
    }


    /**
     * 获取token
     */
    public String getToken() {
        // Gives an empty string, not null, when no token has been saved.
        return XPreferencesUtils.getStringValue(mContext, AppConfig.USER_TOKEN, "");
    }

    /**
     * 保存刷新token
     *
     * @param token token
     */
    public void setRefreshToken(String token) {
        XPreferencesUtils.saveString(mContext, AppConfig.REFRESH_TOKEN, token);
    }


    /**
     * 获取刷新token
     */
    public String getRefreshToken() {
        return XPreferencesUtils.getStringValue(mContext, AppConfig.REFRESH_TOKEN, "");
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        String userId = "";
        if (isLogin()) {
            // isLogin has already guaranteed a non-null profile with a non-empty id here.
            userId = getUserInfo().getUser_id()+"";
        }
        return userId;
    }

    /**
     * 获取用户编码
     */
    public String getUserCode() {
        String userCode = "";
        if (isLogin()) {
            userCode = getUserInfo().getUser_code()+"";
        }
        return userCode;
    }

    /**
     * 获取 imei，未保存时从设备信息生成并保存
     */
    public String getIMEI() {
        String imei = XPreferencesUtils.getStringValue(mContext, AppConfig.USER_IMEI, "");
        // The identifier is generated only once: the first call saves the value from PhoneUtils,
        // and later calls read it back without calling PhoneUtils.
        if (TextUtils.isEmpty(imei)) {
            imei = PhoneUtils.getDeviceInfo(mContext);
            XPreferencesUtils.saveString(mContext, AppConfig.USER_IMEI, imei);
        }
        return imei;
    }

}
