/*
 * Holds one machine log row, and the inner LogData pairs a list of rows with a tip. Player code,
 * nickname, avatar, time and JP name are returned raw. logNum, obtainnum and differencenum pass
 * through UtilMethod.convertNumber and stay strings.
 */
package com.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class LogDataBean {
    /**
     * "differencenum": "游戏难度",
     * "playerCode": "用户ID",
     * "playerImg": "用户头像",
     * "playerNickname": "用户昵称",
     * "logNum": "状态（0：发币，1：游戏）",
     * "jpName": "JP信息",
     * "obtainnum": "兑换币"
     */

    private String playerCode, playerNickname, playerImg, logNum, jpName, obtainnum, differencenum, logTime;

    public String getPlayerCode() {
        return playerCode;
    }

    public String getPlayerNickname() {
        return playerNickname;
    }

    public String getPlayerImg() {
        return playerImg;
    }

    /**
     * Returns logTime unchanged; the getter is spelled getLogtime.
     */
    public String getLogtime(){
        return logTime;
    }

    public String getJpName() {
        return jpName;
    }

    public String getObtainnum() {
        return UtilMethod.convertNumber(obtainnum);
    }

    /**
     * Per the field note, 0 means coins were issued and 1 means a game.
     */
    public String getLogNum() {
        return UtilMethod.convertNumber(logNum);
    }

    public String getDifferencenum() {
        return UtilMethod.convertNumber(differencenum);
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing LogDataBean.
     */
    public class LogData {
        private List<LogDataBean> logList;
        private String tip;

        public List<LogDataBean> getLogList() {
            return logList;
        }

        public String getTip() {
            return tip;
        }
    }
}
