package com.app.home.event;

/**
 * Event carrying one flag, read back through isIs_teen().
 */
public class TeenEvent{
    private boolean is_teen = false;

    public TeenEvent(boolean bo) {
        this.is_teen = bo;
    }

    public boolean isIs_teen() {
        return is_teen;
    }
}
