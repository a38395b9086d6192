/*
 * Holds a mail list whose items keep String fields and convert them on read: id through
 * convertNumber, and cost, energy, card, state and receive through convertInt. state and receive
 * have String setters, so an item can be changed in place, and the int getters then read the new
 * value.
 */
package com.app.home.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class MailBoxBean {
    private List<MailBoxItem> mailList;

    public List<MailBoxItem> getMailList() {
        return mailList;
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing MailBoxBean.
     */
    public class MailBoxItem {
        private String id;
        private String name;
        private String cost;//消费
        private String content;
        private String energy;//获取能量
        private String card;//赠送体验卡id
        private String cardName;//赠送体验卡名称
        private String state;//是否领取
        private String receive;
        private String createTime;

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getName() {
            return name;
        }

        public int getCost() {
            return UtilMethod.convertInt(cost);
        }

        public String getContent() {
            return content;
        }

        public int getEnergy() {
            return UtilMethod.convertInt(energy);
        }

        public int getCard() {
            return UtilMethod.convertInt(card);
        }

        public String getCardName() {
            return cardName;
        }

        public int getState() {
            return UtilMethod.convertInt(state);
        }

        /**
         * Named getTime, but returns the createTime field unchanged.
         */
        public String getTime() {
            return createTime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getReceive() {
            return UtilMethod.convertInt(receive);
        }

        /**
         * Takes text; getReceive converts it with convertInt each time it is read.
         */
        public void setReceive(String num) {
            this.receive = num;
        }
    }
}
