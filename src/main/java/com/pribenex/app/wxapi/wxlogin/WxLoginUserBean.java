/*
 * Holds four text fields of a signed-in user, two identifiers, a display name and an avatar image
 * address, each read and written through its own getter and setter with no checks, so any field is
 * null until it is set.
 */
package com.pribenex.app.wxapi.wxlogin;

/**
 * The WeChat user fields the login sends on (WeChat's own names).
 */
public class WxLoginUserBean {
    private String unionid;
    private String openid;
    private String nickname; // 昵称
    private String headimgurl; // 头像

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
