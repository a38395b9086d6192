/*
 * Describes one sign-in entry: an id, a time value read as an int, and three image strings.
 * SignData holds the sign-in status values, two tip texts and the list of entries. SignReturnData
 * holds what a sign-in returns: two images, a wallet object and reward strings. Nothing in these
 * classes assigns a field, so values come only through reflection. Getters convert numeric values
 * with UtilMethod.convertInt and the id with convertNumber.
 */
package com.app.home.bean;

import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class SignBean{

    /**
     * id : 5
     * time : 5
     * img : dsad
     * dimg : sdasad
     * dgif
     */

    private String id;
    private String time;
    private String img;
    private String dimg;
    private String dgif;

    public String getId() {
        return UtilMethod.convertNumber(id);
    }

    /**
     * time is the only field of this class returned as an int, through convertInt.
     */
    public int getTime() {
        return UtilMethod.convertInt(time);
    }

    public String getImg() {
        return img;
    }

    public String getDimg() {
        return dimg;
    }

    public String getDgif() {
        return dgif;
    }

    /**
     * The three status values come back as ints through convertInt. The two tips and the list are
     * returned unchanged, so signinList is null when absent.
     */
    public class SignData{

        private String isSignin;
        private String nowSignin;
        private String nextSignin;
        private String signinTip;
        private String topTip;

        private List<SignBean> signinList;

        public int getIsSignin() {
            return UtilMethod.convertInt(isSignin);
        }

        public int getNowSignin() {
            return UtilMethod.convertInt(nowSignin);
        }

        public int getNextSignin() {
            return UtilMethod.convertInt(nextSignin);
        }

        public String getSigninTip() {
            return signinTip;
        }

        public String getTopTip() {
            return topTip;
        }

        public List<SignBean> getSigninList() {
            return signinList;
        }
    }

    /**
     * Only dimg and dgif repeat fields of the outer class; the wallet and reward list are passed
     * through exactly as received.
     */
    public class SignReturnData{
        private String dimg;
        private String dgif;

        private UserInfoBean.UserMoneyData playerWalle;
        private List<String> rewardList;

        public String getDimg() {
            return dimg;
        }

        public UserInfoBean.UserMoneyData getPlayerWalle() {
            return playerWalle;
        }

        public List<String> getRewardList() {
            return rewardList;
        }

        public String getDgif() {
            return dgif;
        }
    }
}
