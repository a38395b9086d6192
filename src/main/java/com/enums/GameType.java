/*
 * Command codes for three game families, marked by the MGC, TBJ and WWJ prefixes, plus general
 * game states. Each constant pairs an int index with a display name, and getType maps an index
 * back to a name. Indexes overlap between families, for example 1 is MGC_MOVE_LEFT, TBJ_PUSH_COIN
 * and WWJ_MOVE_TOP.
 */
package com.enums;

public enum  GameType {
    NULL_GAME(1000, "无命令"),/*无命令*/
    START_GAME(0, "开始游戏"),/*开始游戏*/
    COMMENT_GAME(100, "预约"),/*预约*/

    MGC_MOVE_TOP(12, "上"),
    MGC_MOVE_BOTTOM(11, "下"),
    MGC_MOVE_LEFT(1, "左"),
    MGC_MOVE_RIGHT(3, "右"),
    MGC_STOP_ORDER(2, "停止"),
    MGC_PUSH_COIN(5, "一直投币"),
    MGC_PUSH_COIN_ONE(51, "投币一次"),
    MGC_OPEN_FIRE(6, "一直发炮"),
    MGC_OPEN_FIRE_ONE(61, "发炮一次"),
    MGC_OPEN_FIRE_CONTINUOUS(62, "连续发炮"),
    MGC_OPEN_FIRE_CONTINUOUS_END(63, "结束连续发炮"),
    MGC_UPGRADE_CANNON(7, "一直升级炮倍数"),
    MGC_UPGRADE_CANNON_ONE(71, "升级炮倍数一次"),
    MGC_SELECT_ICON(8, "查詢"),
    MGC_OUT_MONEY(9, "退币/退出游戏"),
    MGC_STOP_SERVICE_AUTO(13, "服务器停止自动操作"),
    MGC_NOQI(15, "发怒气"),
    MGC_JINENG(16, "发技能"),

    TBJ_PUSH_COIN(1, "投币"),
    TBJ_STOP(2, "摇摆启停"),
    TBJ_PUSH_COIN_TREE(3, "投三币"),
    TBJ_PUSH_COIN_TEN(10, "投10币"),
    TBJ_COIN_FALSE(-1, "取消自动投币"),
    TBJ_COIN_TRUE(0, "开启自动投币"),
    TBJ_CANCEL_REPAIR(-2, "取消报修"),

    WWJ_MOVE_TOP(1, "上"),
    WWJ_MOVE_BOTTOM(2, "下"),
    WWJ_MOVE_LEFT(3, "左"),
    WWJ_MOVE_RIGHT(4, "右"),
    WWJ_STOP_ORDER(5, "停止"),
    WWJ_LOWER_GRASP(6, "下抓"),
    WWJ_SEARCH_STATE(7, "检查抓取状态");

    private int index;
    private String typeName;

    /**
     * Scans in declaration order and returns the first match, so getType(1) gives "左" and
     * getType(0) gives "开始游戏", never a later family's name.
     */
    public static String getType(int index) {
        for (GameType c : GameType.values()) {
            if (c.getIndex() == index) {
                return c.typeName;
            }
        }
        // An index no constant holds gives null.
        return null;
    }

    GameType(int index, String typeName) {
        this.index = index;
        this.typeName = typeName;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes the single shared constant, so every later getType lookup sees the new value.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
