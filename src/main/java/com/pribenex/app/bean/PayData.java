/*
 * Holds a payment reply. getIsPay is true only when isPay converts to 1, and the recharge id and
 * both payment strings return raw.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

public class PayData {
    private String isPay;
    private String rechargeId, aliStr, wechatPay;

    public boolean getIsPay() {
        return UtilMethod.convertInt(isPay) == 1;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public String getAliStr() {
        return aliStr;
    }

    public String getWechatPay() {
        return wechatPay;
    }
}
