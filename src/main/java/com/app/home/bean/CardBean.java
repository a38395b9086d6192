/*
 * Describes one card, keeping every field as a String and converting on read: id goes through
 * UtilMethod.convertNumber, and time, num and type go through convertInt. CardData wraps a list of
 * them under discountCardList.
 */
package com.app.home.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class CardBean {
    private String id;
    private String name;
    private String time;
    private String num;
    private String type;
    private String expireTime;
    private String img;

    /**
     * Leaves img unset, so getImg returns null for cards built with this constructor.
     */
    public CardBean(String id, String name, String time, String num, String type, String expireTime) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.num = num;
        this.type = type;
        this.expireTime = expireTime;
    }

    public String getId() {
        return UtilMethod.convertNumber(id);
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return UtilMethod.convertInt(time);
    }

    public int getNum() {
        return UtilMethod.convertInt(num);
    }

    public int getType() {
        return UtilMethod.convertInt(type);
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing CardBean.
     */
    public class CardData {
        private List<CardBean> discountCardList;

        public List<CardBean> getDiscountCardList() {
            return discountCardList;
        }
    }
}
