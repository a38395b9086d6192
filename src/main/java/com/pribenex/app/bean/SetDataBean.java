/*
 * Wraps a single UserInfoBean, returned unchanged by getPlayer.
 */
package com.pribenex.app.bean;

public class SetDataBean {
    private UserInfoBean player;

    public UserInfoBean getPlayer() {
        return player;
    }
}
