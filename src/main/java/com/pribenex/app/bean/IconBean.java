/*
 * Four string fields exposed only through getters. Nothing in the class sets them, so their values
 * come from outside the constructor.
 */
package com.pribenex.app.bean;

/**
 * 图标/菜单项：首页图标、游戏分类、我的页面菜单和房间按钮图标共用。
 */
public class IconBean {
    private String id;
    private String name;
    private String url;//图标地址
    private String remark;//备注

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }
}
