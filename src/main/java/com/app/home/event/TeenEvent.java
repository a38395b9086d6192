/*
 * Event carrying one boolean, set at construction and read through isIs_teen.
 */
package com.app.home.event;

public class TeenEvent{
    private boolean is_teen = false;

    public TeenEvent(boolean is_teen) {
        this.is_teen = is_teen;
    }

    public boolean isIs_teen() {
        return is_teen;
    }
}
