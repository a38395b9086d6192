/*
 * Models the recharge screen. RechargeData holds carousel items and a list of RechargeClassData
 * groups, each with its own list of RechargeBean packages, while RechargeLogData and
 * RechargeLogBean hold purchase records. Fields are Strings: money and the gift amounts pass
 * through UtilMethod.convertNumber, and packType and quota through convertInt. isBuy is the only
 * package field with a setter, so a package's purchased state can change in place.
 */
package com.app.home.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class RechargeBean {
    private String id;
    private String giftCard;
    private String name;
    private String getNum;//赠送
    private String giftNum;//产出
    private String vipGiftNum;//vip特权赠送
    private String bgimage;
    private String description;//说明：列表否则弹窗
    private String money;//金额
    private String bottmtip;
    private String packType;//套餐类型 套餐1/能量值1 既新手也是特惠,1：新手,2：限购,3：周卡,4：月卡
    private String quota;//限购数
    private String isBuy;//0未买 1 已买


    /**
     * Returns id unconverted, like RechargeLogBean.getId but unlike the other id getters in these
     * beans, which pass ids through convertNumber.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBottmtip() {
        return bottmtip;
    }

    public String getMoney() {
        return UtilMethod.convertNumber(money);
    }

    public String getBgimage() {
        return bgimage;
    }

    /**
     * The field itself is named getNum, so its getter is getGetNum. It is distinct from giftNum
     * and vipGiftNum.
     */
    public String getGetNum() {
        return UtilMethod.convertNumber(getNum);
    }

    public String getGiftCard() {
        return giftCard;
    }

    public String getVipGiftNum() {
        return UtilMethod.convertNumber(vipGiftNum);
    }

    public String getGiftNum() {
        return UtilMethod.convertNumber(giftNum);
    }

    public String getDescription() {
        return description;
    }

    public int getPackType() {
        return UtilMethod.convertInt(packType);
    }

    public int getQuota() {
        return UtilMethod.convertInt(quota);
    }

    /**
     * Returned as raw text, not an int, so callers compare it as a String; setIsBuy stores
     * whatever text it is given.
     */
    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Non-static inner classes of RechargeBean, so constructing them directly needs a RechargeBean
     * instance, even though RechargeData sits above the packages in the data.
     */
    public class RechargeData {
        private List<HomeIndexBean.CarouselBean> setCarouselList;
        private List<RechargeClassData> classList;

        public List<HomeIndexBean.CarouselBean> getSetCarouselList() {
            return setCarouselList;
        }

        public List<RechargeClassData> getClassList() {
            return classList;
        }
    }

    /**
     * Groups packages under a class id and name; rechargeList holds RechargeBean objects, the
     * outer type itself.
     */
    public class RechargeClassData {
        private String id;
        private String name;
        private String image;
        private List<RechargeBean> rechargeList;

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public List<RechargeBean> getRechargeList() {
            return rechargeList;
        }
    }

    public class RechargeLogData {
        private List<RechargeLogBean> rechargeList;

        public List<RechargeLogBean> getRechargeList() {
            return rechargeList;
        }
    }

    /**
     * Mixes snake_case and camelCase names for separate fields. For example, get_num and getNum
     * are different values: getGet_num returns the first raw, and getGetNum returns the second
     * converted.
     */
    public class RechargeLogBean {
        private String id;
        private String list_id;
        private String num;
        private String get_num;
        private String addition;
        private String ynum;//冷藏币
        private String card;//抽赠箱卡
        private String no;
        private String type;//1:表示刚付完款入最小冷藏柜，2:表示从冷藏币中扣除5%手续费到最小冷藏柜，3:表示在冷藏柜内
        private String gift_card;//首充礼包赠送卡
        private String remark;
        private String shield;//屏蔽赠送信息
        private String create_by;
        private String createTime;
        private String update_by;
        private String state;
        private String buynum;
        private String update_time;
        private String content;
        private String list_type;
        private String getNum;
        private String giftNum;
        private String allgetNum;

        public String getId() {
            return id;
        }

        public String getList_id() {
            return list_id;
        }

        /**
         * num, buynum, getNum, giftNum and allgetNum go through convertNumber, and state through
         * convertInt. Every other field, including ynum and card, is returned as stored.
         */
        public String getNum() {
            return UtilMethod.convertNumber(num);
        }

        public String getYnum() {
            return ynum;
        }

        public String getGift_card() {
            return gift_card;
        }

        public String getType() {
            return type;
        }

        public String getNo() {
            return no;
        }

        public String getCard() {
            return card;
        }

        public String getAddition() {
            return addition;
        }

        public String getBuynum() {
            return UtilMethod.convertNumber(buynum);
        }

        public String getGet_num() {
            return get_num;
        }

        public String getShield() {
            return shield;
        }

        public String getContent() {
            return content;
        }

        public String getList_type() {
            return list_type;
        }

        public String getUpdate_by() {
            return update_by;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCreate_by() {
            return create_by;
        }

        /**
         * Has a snake_case getter name, but reads the camelCase createTime field.
         */
        public String getCreate_time() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }

        public int getState() {
            return UtilMethod.convertInt(state);
        }

        public String getGetNum() {
            return UtilMethod.convertNumber(getNum);
        }

        public String getGiftNum() {
            return UtilMethod.convertNumber(giftNum);
        }

        public String getAllgetNum() {
            return UtilMethod.convertNumber(allgetNum);
        }
    }
}
