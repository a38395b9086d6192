/*
 * Holds one row of game statistics with the same fields as GameStartReturn.RealTimeDataMap, but
 * converts them differently. Here difference goes through UtilMethod.convertNumber and
 * convertRatio becomes an int. createTime, timeStr and prizeStr are returned raw.
 */
package com.bean;

import com.pribenex.app.util.UtilMethod;

public class SituationBean {
    /**
     * issuance : 发币数量
     * difference : 游戏差值
     * coinsnum : 游戏币投入
     * convertRatio : 币兑换比例
     * createTime : 时间
     */

    private String issuance;
    private String difference;
    private String coinsnum;
    private String convertRatio;
    private String createTime;
    private String prizeStr;
    private String timeStr;//游戏时间

    public String getCreateTime() {
        return createTime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getIssuance() {
        return UtilMethod.convertNumber(issuance);
    }

    public String getPrizeStr() {
        return prizeStr;
    }

    public String getDifference() {
        return UtilMethod.convertNumber(difference);
    }

    public String getCoinsnum() {
        return UtilMethod.convertNumber(coinsnum);
    }

    /**
     * Parsed with convertInt, whereas RealTimeDataMap returns the same field as a string.
     */
    public int getConvertRatio() {
        return UtilMethod.convertInt(convertRatio);
    }
}
