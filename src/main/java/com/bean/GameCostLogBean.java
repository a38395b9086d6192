/*
 * Holds one game coin log row (user id, avatar, number, nickname, coin change and game time), and
 * the inner GameLogData wraps a list of such rows. Unlike the other beans, none of these getters
 * converts anything; every value is returned as stored.
 */
package com.bean;

import java.util.List;

public class GameCostLogBean {
    /**
     * user_id : 用户ID
     * user_img : 用户头像
     * user_code : 用户编号
     * user_nickname : 用户昵称
     * log_num : 记录币数（小于0表示减）
     * lrsj : 游戏时间
     */

    private String user_id;
    private String user_img;
    private String user_code;
    private String user_nickname;
    private String log_num;
    private String lrsj;

    /**
     * A non-static inner class holding the list of rows.
     */
    public class GameLogData {
        private List<GameCostLogBean> gameLogList;

        public List<GameCostLogBean> getGameLogList() {
            return gameLogList;
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    /**
     * Returned raw; per the field note, a value below 0 means coins were deducted.
     */
    public String getLog_num() {
        return log_num;
    }

    public String getLrsj() {
        return lrsj;
    }
}
