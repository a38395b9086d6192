/*
 * Drives a claw-machine room screen by posting form requests to the game server and acting on each
 * answer. getGameData sends a room order (enter, start, timed refresh, leave or forced exit) with
 * the player and group ids. Depending on the order, it repaints the page and danmaku, sends the
 * start command, posts dataRefreshRunnable, or leaves or switches rooms. Movement commands go
 * through operationCommand on a new thread to operationCommandData, and an accepted START_GAME
 * answer there calls startGame. getGameRoom fetches another room's data and hands it to
 * GameUtil.JumpMachineRoom before closing this one, and the remaining methods post camera-view,
 * repair and lock requests and show the server's message.
 */
package com.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bean.GameStartReturn;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;
import com.pribenex.app.util.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = RouterConfig.WaWaJiMachineActivity)
public class WaWaJiMachineActivity extends WaWaJiPageActivity {

    /**
     * Entering the room is the first order sent; its answer fills the page and starts
     * dataRefreshRunnable.
     */
    @Override
    public void initDataView() {
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }


    /**
     * The operate field carries roomOrderType.getIndex(), and one callback serves every order,
     * branching on the captured final roomOrderType to decide what the same GameStartReturn fields
     * mean.
     */
    @Override
    public void getGameData(final GameRoomOrderType roomOrderType) {
        Map<String, String> map = new HashMap<>();
        map.put("playerId", UserInfoConfig.getInstance().getUserId());
        map.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        map.put("groupId", groupData.getGroupMap().getId());
        map.put("gameId", groupData.getGroupMap().getGameId());
        map.put("operate", String.valueOf(roomOrderType.getIndex()));
        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_ROOMDATA)
                .params(map).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                // An answer that comes after the room has closed has nothing left to show.
                if (isDestroyed()) return;
                final GameStartReturn gsr = GsonUtils.fromJson(data, GameStartReturn.class);
                // Only a non-empty customer-service link replaces GameUtil.customer_url, so a
                // reply without one keeps the earlier value.
                if (!TextUtils.isEmpty(gsr.getKefuExternalUrl())) {
                    GameUtil.customer_url = gsr.getKefuExternalUrl();
                }
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) { //出房间
                    // out_game is set before looking at is_out. When is_out is 1 the page stays
                    // open with the loading dismissed and the server's message shown. Any other
                    // value either jumps to the room in is_jump_id or removes the handlers and
                    // closes the page.
                    out_game = true;
                    if (gsr.getIs_out() == 1) {
                        if (loadingUtil != null) {
                            loadingUtil.dismissLoading();
                        }
                        ToastHelper.showToast(mContext, gsr.getInfo());
                    } else {
                        if (is_jump) {
                            getGameRoom(is_jump_id);
                        } else {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            removeHandlers();
                            finish();
                        }
                    }
                } else if (roomOrderType == GameRoomOrderType.OUT_GAME) { //强制跳出房间
                    finishGame();
                } else {
                    // An is_game of -2 shows the message, ends the game and skips every refresh
                    // step below. Any other non-zero value only shows the message and processing
                    // goes on, so a START_GAME answer with is_game 1 still repaints and may still
                    // start.
                    if (gsr.getIs_game() == -2) {
                        ToastHelper.showToast(mContext, gsr.getInfo());
                        finishGame();
                        return;
                    }
                    if (gsr.getIs_game() != 0) {
                        ToastHelper.showToast(mContext, gsr.getInfo());
                    }
                    // Only start, enter and timed refresh repaint the page and feed danmaku; other
                    // orders reaching this branch do neither.
                    if ((roomOrderType == GameRoomOrderType.START_GAME || roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM
                            || roomOrderType == GameRoomOrderType.TIMED_REFRESH)) {
                        editGameData(gsr);  //初始化页面
                        danmakuUtil.addDanmaku(gsr.getDanMuName(), gsr.getDanMu(), gsr.getDanMuType(), gsr.getDanMuUserCode(), is_show_danmu);  //初始化弹幕
                    }
                    // The start command goes out only when the server marks this player as the one
                    // playing; a spectator's START_GAME answer stops at the repaint.
                    if (roomOrderType == GameRoomOrderType.START_GAME && gsr.getIsGameUser()) {
                        operationCommand(GameType.START_GAME);
                    }

                    // dataRefreshRunnable is posted only on entering, so the timed refreshes it
                    // triggers do not post it a second time.
                    if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                        handlers.post(dataRefreshRunnable);
                    }
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                // Of all orders, only leaving reacts to a failure: the loading is dismissed and
                // out_game set just as on success; other orders fail without a message.
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                    if (loadingUtil != null) {
                        loadingUtil.dismissLoading();
                    }
                }
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                    out_game = true;
                }
            }
        });
    }

    /**
     * 操作命令
     */
    @Override
    public void operationCommand(final GameType gameType, final Map item) {
        // One new thread per command; the request it builds is handled entirely by the callback in
        // operationCommandData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                operationCommandData(gameType, item);
            }
        }).start();
    }

    /**
     * 操作命令
     */
    public void operationCommandData(final GameType gameType, final Map map) {
        Map<String, String> data = new HashMap<>();
        data.put("playerId", UserInfoConfig.getInstance().getUserId());
        data.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        data.put("groupId", groupData.getGroupMap().getId());
        data.put("gameId", groupData.getGroupMap().getGameId());
        // message carries gameType.getIndex(), the numeric code of the command.
        data.put("message", String.valueOf(gameType.getIndex()));
        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_ZHUAWAWA).params(data).build()
                .execute(new StringCallback() {
                    // Transport errors are dropped, so a start command that fails on the network
                    // never reaches startGame.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String data, int id) {
                        try {
                            // An empty body or the literal "error" is no acceptance, so it stops
                            // here as well and a start command does not call startGame.
                            if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "error")) {
                                JSONObject object = new JSONObject(data);
                                // A status of "-1" shows the server's info and stops; any other
                                // parsed JSON object counts as accepted.
                                if (TextUtils.equals("-1", object.optString("status"))) {
                                    ToastHelper.showToast(mContext, object.optString("info"));
                                    return;
                                }
                            } else {
                                return;
                            }

                            // Only START_GAME has a follow-up step; every other accepted command
                            // ends here.
                            if (gameType == GameType.START_GAME) {
                                startGame();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON ends here with only a stack trace, so
                            // startGame is not called.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取跳转房间的玩偶数据
     */
    @Override
    public void getGameRoom(String groupId) {
        // is_jump is cleared first, so a pending jump is tried once even when groupId is empty or
        // the request fails.
        is_jump = false;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        BaseOkHttpUtil.post().url(URLConfig.GAME_INTOROOM)
                .addParams("groupId", groupId)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String info) {
                        // This local groupData shadows the field and describes the target room,
                        // not the current one.
                        GameMachineBean.GameGroupData groupData = GsonUtils.fromJson(data, GameMachineBean.GameGroupData.class);
                        // A null result or an empty room id counts as a room that cannot be
                        // entered and leaves the current room open.
                        if (groupData == null || TextUtils.isEmpty(groupData.getGroupMap().getId())) {
                            ToastHelper.showToast(mContext, "该房间无法进入");
                        } else {
                            // jumpStr keeps the target room as JSON before the jump is opened and
                            // the current game is finished.
                            jumpStr = GsonUtils.toJson(groupData);
                            GameUtil.JumpMachineRoom(groupData);
                            finishGame();
                        }
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        ToastHelper.showToast(mContext, error);
                    }
                });
    }

    /**
     * 其他摄像设置
     */
    @Override
    public void editLook(final String lookType) {
        // is_watch and the button style change at once, before the server answers; onSuccess
        // overwrites them with the server's is_watch, while a failure keeps the local value and
        // only shows the error.
        is_watch = UtilMethod.convertInt(lookType);
        EditGameBtnStyle();
        BaseOkHttpUtil.post().url(URLConfig.GAME_PATCHLOOK)
                .addParams("gameId", groupData.getGroupMap().getGameId())
                .addParams("lookType", lookType)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                GameStartReturn gsr = GsonUtils.fromJson(data, GameStartReturn.class);
                is_watch = gsr.getIs_watch();
                EditGameBtnStyle();
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 新建机器报修
     *
     * @param context 内容
     */
    @Override
    public void addMachineService(final String context) {
        // Sends a repair report whose free text travels as the context field; the server's info or
        // error is shown as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("playerId", UserInfoConfig.getInstance().getUserId());
        map.put("gameId", groupData.getGroupMap().getGameId());
        map.put("context", context);
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTREPAIR)
                .params(map)
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                ToastHelper.showToast(mContext, info);
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(mContext, error);
            }

            // Transport errors show nothing here, unlike server failures, which show their error
            // text.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * type is sent as its decimal string. gameId comes from the caller, while groupId is always
     * the current room's, so a lock request can name a game other than this room's.
     */
    @Override
    public void updateMachineSuoYue(final int type, String cardId, String gameId) {
        BaseOkHttpUtil.post().url(URLConfig.GAME_MACHINESUOYUE)
                .addParams("type", "" + type)
                .addParams("cardId", cardId)
                .addParams("groupId", groupData.getGroupMap().getId())
                .addParams("gameId", gameId)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .addParams("playerCode", UserInfoConfig.getInstance().getUserCode())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                ToastHelper.showToast(info);
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
            }
        });
    }
}
