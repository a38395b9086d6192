/*
 * Models the home screen response: player info and wallet, icon lists, two CarouselBean lists
 * (popList and setCarouselList), an external URL, a sign-in flag and an unread count. CarouselBean
 * is the type both banner adapters display and pass to their click handlers. AnnouncementBean and
 * its AnnouncementData wrapper carry a single announcement.
 */
package com.app.home.bean;

import com.pribenex.app.bean.IconBean;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class HomeIndexBean {
    private UserInfoBean playerInfo;
    private UserInfoBean.UserMoneyData playerWalle;
    private List<IconBean> iconList;
    private List<IconBean> upClassList;
    private List<CarouselBean> popList;
    private List<CarouselBean> setCarouselList;
    private String kefuExternalUrl;
    private String isSignin;
    private String unReadNum;

    public UserInfoBean getPlayerInfo() {
        return playerInfo;
    }

    public UserInfoBean.UserMoneyData getPlayerWalle() {
        return playerWalle;
    }

    public List<IconBean> getIconList() {
        return iconList;
    }

    public List<CarouselBean> getPopList() {
        return popList;
    }

    public List<CarouselBean> getSetCarouselList() {
        return setCarouselList;
    }

    public String getKefuExternalUrl() {
        return kefuExternalUrl;
    }

    /**
     * True only when convertInt gives exactly 1; a value that converts to 0, 2 or anything else
     * reads as not signed in.
     */
    public boolean getIsSignin() {
        return UtilMethod.convertInt(isSignin) == 1;
    }

    public int getUnReadNum() {
        return UtilMethod.convertInt(unReadNum);
    }

    public List<IconBean> getUpClassList() {
        return upClassList;
    }

    /**
     * Static nested, so it can be built without a HomeIndexBean. The constructor sets only id,
     * title and content, which leaves the player fields null.
     */
    public static class AnnouncementBean {
        private String id;
        private String title;
        private String content;
        private String playerCode;
        private String playerImg;
        private String playerNickname;

        public AnnouncementBean(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPlayerImg() {
            return playerImg;
        }

        public String getPlayerCode() {
            return playerCode;
        }

        public String getPlayerNickname() {
            return playerNickname;
        }

        /**
         * Content is the only field of AnnouncementBean with a setter, so callers can replace it
         * after construction.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Non-static inner class wrapping one announcement in a field named setAnnouncement, which is
     * why its accessors are getSetAnnouncement and setSetAnnouncement.
     */
    public class AnnouncementData {
        private AnnouncementBean setAnnouncement;

        public AnnouncementBean getSetAnnouncement() {
            return setAnnouncement;
        }

        public void setSetAnnouncement(AnnouncementBean content) {
            this.setAnnouncement = content;
        }

    }

    /**
     * Static nested, so the banner adapters and RechargeBean.RechargeData can use it as a
     * standalone element type. way and type are read as ints, and the other fields are returned as
     * stored.
     */
    public static class CarouselBean {
        private String id;
        private String name;
        private String img;
        private String way;
        private String description;//有就展示弹框
        private String url;
        private String type;//0公告 1秀场 2套餐

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getWay() {
            return UtilMethod.convertInt(way);
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return UtilMethod.convertInt(type);
        }
    }


}
