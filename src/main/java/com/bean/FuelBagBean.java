/*
 * Holds a top-up activity: its id, a time stored as a string, and a list of recharge items.
 * Getters convert the stored strings on each read. Ids and amounts pass through
 * UtilMethod.convertNumber and stay strings, counts and types become ints, and the purchase flag
 * becomes a boolean.
 */
package com.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class FuelBagBean {
    private String enduranceActivityId;
    private String enduranceActivityTime;
    private List<RechargeItem> rechargeList;

    public String getEnduranceActivityId() {
        return enduranceActivityId;
    }

    /**
     * The time is kept as text and turned into a long by UtilMethod.convertLong on each call.
     */
    public long getEnduranceActivityTime() {
        return UtilMethod.convertLong(enduranceActivityTime);
    }

    public List<RechargeItem> getRechargeList() {
        return rechargeList;
    }

    /**
     * Can be filled from data or built with the constructor below.
     */
    public static class RechargeItem {
        private String id; //充值项ID
        private String name; //活动名称
        private String money; //充值金额
        private String bgimage; //充值膨胀背景
        private String packType;// 是礼包                  1=礼包/2=普通充值项
        private String getNum; //获得灵玉数量
        private String giftCard; //获得点卡数
        private String description; //描述
        private String isBuy; //是否购买(0:否，1:是)

        /**
         * The parameter order puts description before giftCard, unlike the field order, so callers
         * must pass them in this order. bgimage and packType are not set here and stay null.
         */
        public RechargeItem(String id, String name, String money, String getNum, String description, String giftCard, String isBuy) {
            this.id = id;
            this.name = name;
            this.money = money;
            this.getNum = getNum;
            this.description = description;
            this.giftCard = giftCard;
            this.isBuy = isBuy;
        }

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return UtilMethod.convertNumber(money);
        }

        public String getBgimage() {
            return bgimage;
        }

        public String getGetNum() {
            return UtilMethod.convertNumber(getNum);
        }

        /**
         * giftCard is read as an int, while getNum is kept as a string through convertNumber.
         */
        public int getGiftCard() {
            return UtilMethod.convertInt(giftCard);
        }

        public String getDescription() {
            return description;
        }

        /**
         * Per the field note, 1 means a gift pack and 2 a normal recharge item.
         */
        public int getPackType() {
            return UtilMethod.convertInt(packType);
        }

        /**
         * True only when isBuy converts to 1; "0" or any other value gives false.
         */
        public boolean getIsBuy() {
            return UtilMethod.convertInt(isBuy) == 1;
        }
    }
}
