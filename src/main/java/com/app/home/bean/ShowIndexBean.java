/*
 * Holds a response made of an illustration text, a carousel list typed by HomeIndexBean, and a
 * list of moment posts, plus two holder types for a user's total cost and prize records. No
 * constructor or setter here writes any field, so values arrive only through reflection, as a JSON
 * parser does. Many getters reshape the raw strings on the way out. Ids, codes and amounts go
 * through UtilMethod.convertNumber, prize type, count and the top flag go through
 * UtilMethod.convertInt, and the single image string becomes a list.
 */
package com.app.home.bean;

import com.pribenex.app.bean.ImgBean;
import com.pribenex.app.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class ShowIndexBean {

    private String illustrate;
    private List<HomeIndexBean.CarouselBean> setCarouselList;
    private List<momentItem> momentMainList;

    public String getIllustrate() {
        return illustrate;
    }

    public List<momentItem> getMomentMainList(){
        return momentMainList;
    }

    public List<HomeIndexBean.CarouselBean> getSetCarouselList() {
        return setCarouselList;
    }

    /**
     * One posted moment. Every field is kept as a string and typed only in its getter, so a field
     * the response omits stays null until a getter converts it.
     */
    public static class momentItem {
        /**
         * id : float
         * playerImg : 23
         * playerCode : float
         * playerNickname : 3
         * frameLogo : 13
         * appellationLogo : 123
         * memberLevelName : 123
         * img : 134
         * content : 134
         * createTime : 134
         * isTop
         * prizeType
         * prizeNum
         */

        private String id;
        private String playerImg;
        private String playerCode;
        private String playerNickname;
        private String frameLogo;
        private String appellationLogo;
        private String memberLevelName;
        private String img;
        private String content;
        private String createTime;
        private String isTop;
        private String prizeType;
        private String prizeNum;

        /**
         * Returns the moment id after passing it through UtilMethod.convertNumber.
         */
        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getPlayerImg() {
            return playerImg;
        }

        public String getPlayerCode() {
            return UtilMethod.convertNumber(playerCode);
        }

        public String getPlayerNickname() {
            return playerNickname;
        }

        public String getFrameLogo() {
            return frameLogo;
        }

        public String getAppellationLogo() {
            return appellationLogo;
        }

        public String getMemberLevelName() {
            return memberLevelName;
        }

        /**
         * Builds a new list on every call rather than keeping one. A null img gives an empty list,
         * not null, and a value such as "a.png" gives a list of one ImgBean holding "a.png".
         * Callers therefore see zero or one image, never more.
         */
        public List<ImgBean> getImg() {
            List<ImgBean> imgList = new ArrayList<>();
            try {
                if(img!=null){
                    ImgBean imgBean = new ImgBean();
                    imgBean.setImg(img);
                    imgList.add(imgBean);
                }
            }catch (Exception e){

            }
            return imgList;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returns an int here, while prizeItem.getPrizeType returns the raw string, so the two are
         * not interchangeable.
         */
        public int getPrizeType() {
            return UtilMethod.convertInt(prizeType);
        }

        public int getPrizeNum() {
            return UtilMethod.convertInt(prizeNum);
        }

        public String getContent() {
            return content;
        }

        /**
         * True only when convertInt yields exactly 1; 0, 2 or any other result reads as false.
         */
        public boolean getIsTop(){
            return UtilMethod.convertInt(isTop)==1;
        }
    }

    /**
     * Pairs a total cost, passed through convertNumber, with the prize records. The list is
     * returned as stored, so it is null when the response lacked it.
     */
    public class UserShowData {
        /**
         * allCost : 123
         * prizeList : [{"id":"23","img":"34","jpType":"freight","remark":"123","jpName":"123","prizeType":"123","prizeNum":"12","createTime":"13","machineAlias":"23"},{}]
         */

        private String allCost;
        private List<prizeItem> prizeList;

        public String getAllCost() {
            return UtilMethod.convertNumber(allCost);
        }

        public List<prizeItem> getPrizeList() {
            return prizeList;
        }
    }

    /**
     * Unlike momentItem, this class converts only id and prizeNum. prizeType and every other field
     * come back as the raw string.
     */
    public class prizeItem {
        /**
         * id : 23
         * img : 34
         * jpType : freight
         * remark : 123
         * jpName : 123
         * prizeType : 123
         * prizeNum : 12
         * createTime : 13
         * machineAlias : 23
         */

        private String id;
        private String img;
        private String groupName;
        private String jpName;
        private String jpType;
        private String prizeType;
        private String prizeNum;
        private String createTime;
        private String machineAlias;
        private String remark;

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getImg() {
            return img;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getJpName() {
            return jpName;
        }

        public String getJpType() {
            return jpType;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public String getPrizeNum() {
            return UtilMethod.convertNumber(prizeNum);
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMachineAlias() {
            return machineAlias;
        }

        public String getRemark() {
            return remark;
        }
    }
}
