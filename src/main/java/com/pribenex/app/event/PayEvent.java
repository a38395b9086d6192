/*
 * Immutable event carrying a payment type code and whether the payment succeeded; both fields are
 * set only in the constructor.
 */
package com.pribenex.app.event;

/**
 * 支付事件
 */

public class PayEvent {
    private int type;
    private boolean pay_bool;//支付结果

    public PayEvent(int type, boolean pay_bool) {
        this.type = type;
        this.pay_bool = pay_bool;
    }

    public int getType() {
        return type;
    }

    public boolean isPay_bool() {
        return pay_bool;
    }

}
