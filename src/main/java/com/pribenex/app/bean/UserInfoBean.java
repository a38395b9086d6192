/*
 * Keeps a user's profile, balances, cosmetic items, privacy and sound settings as strings and
 * converts them only when read: boolean getters test whether UtilMethod.convertInt gives 1, a few
 * getters return ints from convertInt, and several ids, balances and status values go through
 * UtilMethod.convertNumber. Two inner classes hold a wallet and a membership-level snapshot.
 * putMoney copies non-empty wallet values into the top-level balance fields, while putMember keeps
 * only a reference to the level object. putAll, putPhone and putReal overwrite chosen fields in
 * place, so one instance is patched piece by piece instead of rebuilt.
 */
package com.pribenex.app.bean;

import android.text.TextUtils;

import com.pribenex.app.util.UtilMethod;

/**
 * Setters store the raw text as given and all conversion runs inside the getters on each call, so
 * for sex a String goes into setSex and an int comes out of getSex.
 */
public class UserInfoBean {
    private String id;
    private String img; // 头像
    private String phone; // 电话号码
    private String isBindPhone; // 是否绑定电话
    private String code; // 唯一的用户编号
    private String nickname; // 昵称
    private String sex; // 性别
    private String state; // 状态(0-禁用，1-正常)
    private String energy; // 能量
    private String cost; // 娃币
    private String yuanbao; // 元宝
    private String memberLevelLogo; // 会员等级logo
    private String memberLevelName; // 会员等级名字
    private String levelNum; // 当前会员等级
    private String frameLogo; // 显示头像框Logo
    private String frameId; // 显示头像框id
    private String appellationLogo; // 称号logo
    private String appellationName; // 称号名字
    private String appellationId; // 显示称号
    private String growthvalue; // 成长值
    private String isNewUser; // 是否新用户(0-老用户，1-新用户查看新手指引)
    private String imeiChange; // 判断该IMEI是否切换别的号登陆(0-不是，1-是)
    private String isRealName; // 是否实名认证
    private String realName; // 真实姓名
    private String realIdcard; // 实名认证的身份证
    private String isUnderage; // 是否未成年
    private String buttonSound; // 游戏界面-按钮音效
    private String coinSound; // 游戏界面-投币音效
    private String gameSound; // 游戏界面-游戏音效
    private String gameMusic; // 游戏界面-游戏音乐
    private String gameBulletscreen; // 游戏界面-游戏弹幕
    private String isMark; // 是否验证手机号(0-未弹，1-弹过了)
    private String isRealchat; // 是否开启实名聊天(0-不开启，1-开启)
    private String isTaboo; // 是否允许陌生人私聊(0-不允许，1-允许)
    /**
     * Neither token field has a setter here and putAll does not copy them, so they keep whatever
     * value the instance was created with.
     */
    private String token; // 访问令牌
    private String refreshToken; // 刷新令牌
    private String underage_paw; // 是否开启青少年模式

    /**
     * Like every boolean getter in this class, true only when UtilMethod.convertInt of the stored
     * text is exactly 1; any other result, including the one for a field left unset, reads as
     * false.
     */
    public boolean getIsMark(){
        return UtilMethod.convertInt(isMark) == 1;
    }

    public boolean getIsTaboo(){
        return UtilMethod.convertInt(isTaboo) == 1;
    }

    public boolean getIsRealchat(){
        return UtilMethod.convertInt(isRealchat) == 1;
    }

    public String getUser_id() {
        return id;
    }

    /**
     * code passes through convertNumber while getUser_id returns id as stored; putAll copies this
     * converted form, not the raw field, into the target's code.
     */
    public String getUser_code() {
        return UtilMethod.convertNumber(code);
    }

    public String getUser_img() {
        return img;
    }

    public String getUser_nickname() {
        return nickname;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public void setImg(String img){
        this.img = img;
    }

    public int getSex(){
        return UtilMethod.convertInt(sex);
    }

    public void setSex(String sex){
        this.sex = sex;
    }

    public void setState(String state){
        this.state = state;
    }

    public void setCost(String cost){
        this.cost = cost;
    }

    public void setYuanbao(String yuanbao){
        this.yuanbao = yuanbao;
    }

    public void setEnergy(String energy){
        this.energy = energy;
    }

    public void setGrowthvalue(String growthvalue){
        this.growthvalue = growthvalue;
    }

    /**
     * Returns convertNumber text rather than a boolean even though the field is a 0/1 status, and
     * getIsNewUser and getImeiChange below do the same, so these are checked by comparing strings.
     */
    public String getState(){
        return UtilMethod.convertNumber(state);
    }

    public String getCost(){
        return UtilMethod.convertNumber(cost);
    }

    public String getYuanbao(){
        return UtilMethod.convertNumber(yuanbao);
    }

    public String getEnergy(){
        return UtilMethod.convertNumber(energy);
    }

    public String getGrowthvalue(){
        return UtilMethod.convertNumber(growthvalue);
    }

    public String getToken(){
        return token;
    }

    public String getRefreshToken(){
        return refreshToken;
    }

    public String getIsNewUser(){
        return UtilMethod.convertNumber(isNewUser);
    }

    public String getImeiChange(){
        return UtilMethod.convertNumber(imeiChange);
    }

    public String getFrameLogo(){
        return frameLogo;
    }

    public void setFrameId(String frameId){
        this.frameId = frameId;
    }

    public void setFrameLogo(String frameLogo){
        this.frameLogo = frameLogo;
    }

    public String getAppellationId(){
        return UtilMethod.convertNumber(appellationId);
    }

    public String getAppellationLogo(){
        return appellationLogo;
    }

    public String getAppellationName(){
        return appellationName;
    }

    public void setAppellationId(String appellationId){
        this.appellationId = appellationId;
    }

    public void setAppellationLogo(String appellationLogo){
        this.appellationLogo = appellationLogo;
    }

    public void setAppellationName(String appellationName){
        this.appellationName = appellationName;
    }

    public String getMemberLevelLogo(){
        return memberLevelLogo;
    }

    public String getMemberLevelName(){
        return memberLevelName;
    }

    public int getLevelNum(){
        return UtilMethod.convertInt(levelNum);
    }

    public String getFrameId(){
        return UtilMethod.convertNumber(frameId);
    }

    public boolean getIsBindPhone(){
        return UtilMethod.convertInt(isBindPhone) == 1;
    }

    public String getPhone(){
        return phone;
    }

    public boolean getIsRealName(){
        return UtilMethod.convertInt(isRealName) == 1;
    }

    public String getRealName(){
        return realName;
    }

    public String getRealIdcard(){
        return realIdcard;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealIdcard(String realIdcard) {
        this.realIdcard = realIdcard;
    }

    public void setIsBindPhone(String isBindPhone){
        this.isBindPhone = isBindPhone;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public boolean getIsUnderage(){
        return UtilMethod.convertInt(isUnderage) == 1;
    }

    public void setIsUnderage(String isUnderage){
        this.isUnderage = isUnderage;
    }

    public boolean getButtonSound(){
        return UtilMethod.convertInt(buttonSound) == 1;
    }

    public boolean getCoinSound(){
        return UtilMethod.convertInt(coinSound) == 1;
    }

    public boolean getGameSound(){
        return UtilMethod.convertInt(gameSound) == 1;
    }

    public boolean getGameMusic(){
        return UtilMethod.convertInt(gameMusic) == 1;
    }

    public boolean getGameBulletscreen(){
        return UtilMethod.convertInt(gameBulletscreen) == 1;
    }

    /**
     * putMoney takes a wallet but only copies its values and never stores it, so playerWalle stays
     * null unless the instance was created with one; playerMemberLevel changes only through
     * putMember.
     */
    public UserMoneyData getPlayerWalle(){
        return playerWalle;
    }

    public UserMemberLevel getPlayerMemberLevel(){
        return playerMemberLevel;
    }

    private UserMoneyData playerWalle;
    private UserMemberLevel playerMemberLevel;

    /**
     * Non-static inner class, so each instance is bound to an enclosing UserInfoBean and cannot be
     * created with a plain new outside one; the level numbers, total and next amount come back as
     * ints from convertInt.
     */
    public class UserMemberLevel{
        private String memberCumulative; // 总共充值多少
        private String nowlevel; // 当前等级
        private String nowName; // 当前等级名称
        private String nowLogo; // 当前等级logo
        private String nextlevel; // 下一个等级
        private String nextNum; // 所需充多少钱
        private String nextName; // 下一个等级名称
        private String nextLogo; // 下一个等级logo
        private String isMax; // 是否会员最大等级

        public boolean getIsMax(){
            return UtilMethod.convertInt(isMax) == 1;
        }

        public int getMemberCumulative(){
            return UtilMethod.convertInt(memberCumulative);
        }

        public int getNowlevel(){
            return UtilMethod.convertInt(nowlevel);
        }

        /**
         * Only this getter maps null or empty text to ""; getNowLogo, getNextName and getNextLogo
         * can return null.
         */
        public String getNowName(){
            return TextUtils.isEmpty(nowName)?"":nowName;
        }

        public String getNowLogo(){
            return nowLogo;
        }

        public int getNextlevel(){
            return UtilMethod.convertInt(nextlevel);
        }

        public int getNextNum(){
            return UtilMethod.convertInt(nextNum);
        }

        public String getNextName(){
            return nextName;
        }

        public String getNextLogo(){
            return nextLogo;
        }
    }

    /**
     * Also non-static, so it needs an enclosing UserInfoBean; its four getters return
     * convertNumber text, and putMoney reads the wallet only through them.
     */
    public class UserMoneyData{
        private String cost;
        private String energy;
        private String yuanbao;
        private String growthvalue;

        public String getCost() {
            return UtilMethod.convertNumber(cost);
        }

        public String getYuanbao() {
            return UtilMethod.convertNumber(yuanbao);
        }

        public String getEnergy() {
            return UtilMethod.convertNumber(energy);
        }

        public String getGrowthvalue() {
            return UtilMethod.convertNumber(growthvalue);
        }
    }

    /**
     * Copies eight display fields through bean's getters, so code arrives already converted by
     * convertNumber while the other seven arrive raw; id, tokens, balances, flags, frameId,
     * appellationId and both inner objects keep their current values, and a null bean throws
     * NullPointerException.
     */
    public void putAll(UserInfoBean bean){
        img = bean.getUser_img();
        code = bean.getUser_code();
        nickname = bean.getUser_nickname();
        memberLevelLogo = bean.getMemberLevelLogo();
        memberLevelName = bean.getMemberLevelName();
        appellationLogo = bean.getAppellationLogo();
        appellationName = bean.getAppellationName();
        frameLogo = bean.getFrameLogo();
    }

    /**
     * Each balance is replaced only when the wallet's converted value is neither null nor empty,
     * as TextUtils.isEmpty checks, so a partial wallet updates just what it carries: if getCost()
     * gives "120" and getEnergy() gives "", cost becomes "120" and energy keeps its old value.
     */
    public void putMoney(UserMoneyData playerWalle){
        if(!TextUtils.isEmpty(playerWalle.getCost())) {
            cost = playerWalle.getCost();
        }
        if(!TextUtils.isEmpty(playerWalle.getEnergy())) {
            energy = playerWalle.getEnergy();
        }
        if(!TextUtils.isEmpty(playerWalle.getYuanbao())) {
            yuanbao = playerWalle.getYuanbao();
        }
        if(!TextUtils.isEmpty(playerWalle.getGrowthvalue())) {
            growthvalue = playerWalle.getGrowthvalue();
        }
    }

    /**
     * Keeps the given object itself, not a copy, so later changes to it show through
     * getPlayerMemberLevel, and passing null clears it.
     */
    public void putMember(UserMemberLevel playerMemberLevel){
        this.playerMemberLevel = playerMemberLevel;
    }

    /**
     * Stores "1" in isBindPhone and the number in one step, so the flag and the phone are set
     * together; the number itself is not checked.
     */
    public void putPhone(String phone){
        this.isBindPhone = "1";
        this.phone = phone;
    }

    /**
     * Same pattern as putPhone: stores "1" in isRealName along with the name and ID number, while
     * isUnderage is left unchanged and needs setIsUnderage.
     */
    public void putReal(String realName,String realIdCard){
        this.isRealName = "1";
        this.realName = realName;
        this.realIdcard = realIdCard;
    }
}
