/*
 * Event carrying only an integer type code, which defaults to 0.
 */
package com.pribenex.app.event;

/**
 * 事件
 */

public class UserEvent {

    private int type;

    public UserEvent() {
        this.type = 0;
    }

    public UserEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
