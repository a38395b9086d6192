/*
 * Carries a tip string and a UserInfoBean player, exposed only through getters.
 */
package com.app.home.bean;

import com.pribenex.app.bean.UserInfoBean;

public class RealDataBean {
    private String tip;
    private UserInfoBean player;

    public String getTip() {
        return tip;
    }

    public UserInfoBean getPlayer() {
        return player;
    }
}
