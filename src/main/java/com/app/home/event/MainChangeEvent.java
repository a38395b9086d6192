/*
 * Event carrying a page number fixed at construction, read through getPageNum.
 */
package com.app.home.event;

public class MainChangeEvent {
    private int pageNum = 0;

    public MainChangeEvent(int num) {
        this.pageNum = num;
    }

    public int getPageNum() {
        return pageNum;
    }
}
