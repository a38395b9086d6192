/*
 * Data-free event that UserPhoneDialog posts on EventBus after a successful bind.
 */
package com.app.home.event;

public class PhoneEvent {
    public PhoneEvent() {
    }
}
