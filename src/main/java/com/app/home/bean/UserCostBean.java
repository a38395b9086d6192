/*
 * Holds a list of cost log entries, each with text, a creation time, a balance, an operation code
 * and an amount. No code assigns the fields, so they are filled only by reflection. The getters
 * turn the operation code into a boolean and pass balance and amount through
 * UtilMethod.convertNumber.
 */
package com.app.home.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class UserCostBean {

    /**
     * costLogList : [{"content":"领取失败,截止日期等原因","createTime":10,"balance":"12.99","operation":1,"num":2},{}]
     */

    private List<costLogItem> costLogList;

    public List<costLogItem> getCostLogList() {
        return costLogList;
    }

    public class costLogItem {
        /**
         * content : 领取失败,截止日期等原因
         * createTime : 10
         * balance : 12.99
         * operation : 1
         * num : 2
         */

        private String content;
        private String createTime;
        private String balance;
        private String operation;
        private String num;

        /**
         * Passes 1 as convertInt's second argument and compares the result with 1. The flag is
         * true only when convertInt returns 1; any other code reads as false.
         */
        public boolean getOperation() {
            return UtilMethod.convertInt(operation,1)==1;
        }

        public String getNum() {
            return UtilMethod.convertNumber(num);
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getBalance() {
            return UtilMethod.convertNumber(balance);
        }
    }
}
