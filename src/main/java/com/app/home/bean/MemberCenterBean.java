/*
 * Pairs the player's current member level with a list of levelItem entries, each carrying its own
 * privilegeItem list. Ids, money, exchangeRatio and privilegeNum come back as Strings through
 * convertNumber. num and level come back as ints through convertInt. Names, logos, images and
 * onlineRevenue are returned as stored.
 */
package com.app.home.bean;

import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class MemberCenterBean {
    private UserInfoBean.UserMemberLevel playerMemberLevel;
    private List<levelItem> levelList;


    public List<levelItem> getLevelList() {
        return levelList;
    }

    public UserInfoBean.UserMemberLevel getPlayerMemberLevel() {
        return playerMemberLevel;
    }

    public class levelItem {
        private String id;
        private String name;
        private String logo;
        private String num;//vip等级
        private String money;//资产额
        private String exchangeRatio;//兑币
        private String onlineRevenue;//在线收益
        private String privilegeNum;//特权数
        /**
         * Typed with privilegeItem, which is declared beside levelItem in MemberCenterBean rather
         * than inside it.
         */
        private List<privilegeItem> privilegeList;


        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * num is converted to an int, while money in the next getter is returned as a String.
         */
        public int getNum() {
            return UtilMethod.convertInt(num);
        }

        public String getMoney() {
            return UtilMethod.convertNumber(money);
        }

        public String getExchangeRatio() {
            return UtilMethod.convertNumber(exchangeRatio);
        }

        /**
         * Unlike the other amounts here, returned without conversion.
         */
        public String getOnlineRevenue() {
            return onlineRevenue;
        }

        public String getPrivilegeNum() {
            return UtilMethod.convertNumber(privilegeNum);
        }

        public List<privilegeItem> getPrivilegeList() {
            return privilegeList;
        }
    }

    /**
     * Non-static inner class of MemberCenterBean, so direct construction needs a MemberCenterBean
     * instance, not a levelItem.
     */
    public class privilegeItem {
        private String id;
        private String name;
        private String img;//特权图标
        private String level;//解锁vip等级

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getLevel() {
            return UtilMethod.convertInt(level);
        }
    }
}
