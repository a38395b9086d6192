/*
 * Carries the version-check data: update flag and download location, app logo and description, and
 * group and game ids. Most getters return fields as stored; isUpdate and groupId go through
 * UtilMethod.convertNumber and type through UtilMethod.convertInt, and only isUpdate, versionUrl
 * and url have setters.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

public class VersionBean {
    private String isUpdate; // 是否更新
    private String versionUrl; // 新版本下载地址
    private String app_logo; // 软件logo
    private String copy_right; // 软件说明
    private String android_version; // 安卓版本
    private String groupId; // 群组id
    private String gameId; // 当前游戏id
    private String type; // 是否存在游戏(0-不存在，1-存在)
    private String url; // 加入群的地址id

    public String getLogo(){
        return app_logo;
    }

    public String getCopyright(){
        return copy_right;
    }

    public String getAndroidVersion(){
        return android_version;
    }

    public String getGroup_id(){
        return UtilMethod.convertNumber(groupId);
    }

    public String getIsUpdate(){
        return UtilMethod.convertNumber(isUpdate);
    }

    public void setIsUpdate(String isUpdate){
        this.isUpdate = isUpdate;
    }

    public String getVersion_url(){
        return versionUrl;
    }

    public void setVersion_url(String versionUrl){
        this.versionUrl = versionUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGameId(){
        return gameId;
    }

    /**
     * Returns the converted int rather than a boolean, unlike the flag getters in UserInfoBean.
     */
    public int getType(){
        return UtilMethod.convertInt(type);
    }
}
