/*
 * Data-free event; only its type carries meaning to receivers.
 */
package com.app.home.event;

public class SelectAddressEvent {
    public SelectAddressEvent() {
    }
}
