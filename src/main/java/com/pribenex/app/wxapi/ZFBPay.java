/*
 * Starts an Alipay payment through WXPay's shared order method. The result is announced the same
 * way, as a PayEvent.
 */
package com.pribenex.app.wxapi;

import android.app.Activity;
import android.content.Context;

import com.pribenex.app.config.URLConfig;

/**
 * 支付宝支付：向游戏大厅下单，免费套餐（mode 0）走 hall/recharge/pay，其余走 recharge/aliPay；
 * 结果以 PayEvent 发出，type 0 为已支付
 */
public class ZFBPay {

    public void getPayData(int mode, Context context, Activity activity, String rechargeId, String cardId, String num) {
        // mode 0 selects PAY_RECHARGE and any other value selects PAY_APP. false makes order pass
        // the aliStr string.
        WXPay.order(mode == 0 ? URLConfig.PAY_RECHARGE : URLConfig.PAY_APP, false, rechargeId, cardId, num);
    }
}
