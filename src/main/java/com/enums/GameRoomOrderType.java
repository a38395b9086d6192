package com.enums;

/**
 * Room requests; the index is sent as the "operate" parameter of game/operate/roomData.
 */
public enum GameRoomOrderType {
    ENTERING_THE_ROOM(1, "进入房间"),/*进入房间*/
    TIMED_REFRESH(2, "定时刷新"),/*定时刷新*/
    START_GAME(3, "开始游戏"),/*开始游戏*/
    OUT_ROOM(4, "退出房间"),/*退出房间*/
    OUT_GAME(5, "结束游戏");/*结束游戏*/

    private int index;
    private String typeName;

    GameRoomOrderType(int index, String typeName) {
        this.index = index;
        this.typeName = typeName;
    }

    /**
     * This is the number sent to the server. It is set for each constant, not taken from the
     * ordinal, so reordering the constants does not change what is sent.
     */
    public int getIndex() {
        return index;
    }
}
