/*
 * Gathers a user index response: profile, wallet, member level, an icon list, an illustration
 * text, two card counts, an external URL string and a card time text. Only the two card counts are
 * converted, through UtilMethod.convertNumber. Every other getter returns the stored value as is,
 * so any object or list the response omitted comes back null.
 */
package com.app.home.bean;

import com.pribenex.app.bean.IconBean;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class UserIndexBean {
    /**
     * playerWalle : {"coinBalance":"150","crystalBalance":"0"}
     * illustrate : dddd
     * cardNum : 12
     * cardNum2 : 12
     * kefuExternalUrl : 45
     * cardTimeStr : dsad1231231
     */

    private UserInfoBean playerInfo;
    private UserInfoBean.UserMoneyData playerWalle;
    private UserInfoBean.UserMemberLevel playerMemberLevel;
    private List<IconBean> iconList;
    private String illustrate;
    private String cardNum;
    private String cardNum2;
    private String kefuExternalUrl;
    private String cardTimeStr;

    public UserInfoBean getPlayerInfo() {
        return playerInfo;
    }

    public UserInfoBean.UserMoneyData getPlayerWalle() {
        return playerWalle;
    }

    public UserInfoBean.UserMemberLevel getPlayerMemberLevel() {
        return playerMemberLevel;
    }

    public List<IconBean> getIconList() {
        return iconList;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public String getCardNum() {
        return UtilMethod.convertNumber(cardNum);
    }

    public String getCardNum2() {
        return UtilMethod.convertNumber(cardNum2);
    }

    public String getKefuExternalUrl() {
        return kefuExternalUrl;
    }

    public String getCardTimeStr() {
        return cardTimeStr;
    }

}
