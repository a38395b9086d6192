/*
 * Places a payment order with the server and starts the payment. WXPay and ZFBPay both go through
 * the shared order method, which posts the player, package, card and count. It then reads the
 * returned PayData and either reports that the order is already paid or hands the order string to
 * PayService. Callers learn the result through a PayEvent on the default EventBus. No event is
 * posted when the order cannot be read or the request fails; those cases only show a toast.
 */
package com.pribenex.app.wxapi;

import android.app.Activity;
import android.content.Context;

import com.pribenex.app.bean.PayData;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.event.PayEvent;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

import stubs.PayService;

/**
 * 微信支付：向游戏大厅下单，免费套餐（mode 0）走 hall/recharge/pay，其余走 recharge/wechatPay；
 * 结果以 PayEvent 发出，type 0 为已支付
 */
public class WXPay {

    public void getPayData(int mode, Context context, Activity activity, String rechargeId, String cardId, String num) {
        // mode 0 selects PAY_RECHARGE and any other value selects PAY_WECHAT. The true flag makes
        // order pass the wechatPay string.
        order(mode == 0 ? URLConfig.PAY_RECHARGE : URLConfig.PAY_WECHAT, true, rechargeId, cardId, num);
    }

    /**
     * 下单。服务端报告已支付时直接发送 PayEvent(0)；否则把订单（微信为 wechatPay，支付宝为 aliStr）
     * 交给支付服务，未支付时提示并发送 PayEvent(-1)
     */
    static void order(String url, boolean wechat, String rechargeId, String cardId, String num) {
        // The player id is read when the order is placed, so the user should be signed in by then.
        // A null id is sent as an empty value.
        BaseOkHttpUtil.post()
                .url(url)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .addParams("rechargeId", rechargeId)
                .addParams("cardId", cardId)
                .addParams("num", num)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        PayData payData = GsonUtils.fromJson(data, PayData.class);
                        // A body that is empty or not a PayData gives only a toast. No PayEvent is
                        // posted in this case.
                        if (payData == null) {
                            ToastHelper.showToast("订单信息获取失败");
                            return;
                        }
                        // When the server says the order is already paid, the payment service is
                        // skipped entirely.
                        if (payData.getIsPay()) {
                            EventBus.getDefault().post(new PayEvent(0, true));
                            return;
                        }
                        // The wechat flag picks which field of PayData is sent: wechatPay for
                        // WeChat, aliStr for Alipay.
                        boolean paid = PayService.pay(wechat ? payData.getWechatPay() : payData.getAliStr());
                        if (!paid) {
                            ToastHelper.showToast("支付失败");
                        }
                        EventBus.getDefault().post(new PayEvent(paid ? 0 : -1, paid));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
