/*
 * Runs the room screen against the game server. getGameData posts one room operation (enter,
 * start, timed refresh or leave) and applies the parsed reply to state shared with the parent
 * pages. The reply sets playLogId, which operationCommandData then sends with each machine command
 * on a worker thread. The remaining methods report repair text, switch watch mode, upload an image
 * for up_jp_id, and move the player to another room. initDataView must come first: only a
 * successful enter reply posts dataRefreshRunnable. When leaving, is_jump and is_jump_id decide
 * whether the screen opens another room or simply closes.
 */
package com.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bean.GameStartReturn;
import com.bean.GameTbjReturn;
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

@Route(path = RouterConfig.VirtuallyTuiBiJiMachineActivity)
public class VirtuallyTuiBiJiMachineActivity extends VirtuallyTuiBiJiPageActivity {
    @Override
    public void initDataView() {
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    @Override
    public void getGameData(GameRoomOrderType gameRoomOrderType) {
        final Map<String, String> param = new HashMap<>();
        param.put("playerId", UserInfoConfig.getInstance().getUserId());
        param.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        param.put("groupId", groupData.getGroupMap().getId());
        param.put("gameId", groupData.getGroupMap().getGameId());
        param.put("operate", String.valueOf(gameRoomOrderType.getIndex()));
        // Only a leave request sent while play_game equals 2 carries roomReturn=1; every other
        // request omits the key.
        if (gameRoomOrderType == GameRoomOrderType.OUT_ROOM && play_game == 2)
            param.put("roomReturn", "1");

        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_OPERATE_ROOMDATA)
                .params(param)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        // An answer that comes after the room has closed has nothing left to show.
                        if (isDestroyed()) return;

                        GameStartReturn gsr = GsonUtils.fromJson(response, GameStartReturn.class);
                        // The support link is replaced only by a non-empty value, so a reply
                        // without one keeps the earlier link.
                        if (!TextUtils.isEmpty(gsr.getKefuExternalUrl()))
                            GameUtil.customer_url = gsr.getKefuExternalUrl();
                        if (gameRoomOrderType == GameRoomOrderType.OUT_ROOM) {
                            // An is_out of 1 means the leave was refused: the player stays,
                            // loading is hidden and the server's text is shown. Any other value
                            // leaves, either by jumping to is_jump_id or by closing the page.
                            if (gsr.getIs_out() == 1) {
                                if (loadingUtil != null) loadingUtil.dismissLoading();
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
                        } else {
                            // An is_game of -2 closes the page before any field of the reply is
                            // applied, so playLogId, the timer and the refresh loop are left as
                            // they were. Any other non-zero value only shows the info text, and
                            // handling continues.
                            if (gsr.getIs_game() == -2) {
                                ToastHelper.showToast(mContext, gsr.getInfo());
                                removeHandlers();
                                finish();
                                return;
                            }
                            if (gsr.getIs_game() != 0) {
                                ToastHelper.showToast(mContext, gsr.getInfo());
                            }
                            if (gameRoomOrderType == GameRoomOrderType.START_GAME || gameRoomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                                // A player who is not the current game user gets an empty
                                // playLogId, and operationCommandData sends that value unchanged.
                                playLogId = gsr.getIsGameUser() ? gsr.getPlayLogId() : "";
                            }
                            if (gameRoomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                                // Only timed refreshes update the timer and add a danmaku entry,
                                // which follows the is_show_danmu setting.
                                setGameTime(gsr);
                                danmakuUtil.addDanmaku(gsr.getDanMuName(), gsr.getDanMu(), gsr.getDanMuType(), gsr.getDanMuUserCode(), is_show_danmu);
                            }
                            if (gameRoomOrderType == GameRoomOrderType.ENTERING_THE_ROOM || gameRoomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                                editGameData(gsr);
                            }
                            if (gameRoomOrderType == GameRoomOrderType.ENTERING_THE_ROOM)
                                handlers.post(dataRefreshRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure, only a leave request hides the loading indicator; other
                        // failed requests show nothing from this callback.
                        if (gameRoomOrderType == GameRoomOrderType.OUT_ROOM) {
                            if (loadingUtil != null) loadingUtil.dismissLoading();
                        }
                    }
                });
    }

    @Override
    public void operationCommand(GameType gameType, Map item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                operationCommandData(gameType, item);
            }
        }).start();
    }

    /**
     * The message value is the game type's index, and playLogId is the value left by the last
     * start or refresh reply. The item map is read only for TBJ_COIN_TRUE, so other types may pass
     * null. A missing key there is sent as the text "null".
     */
    public void operationCommandData(GameType gameType, Map item) {
        Map<String, String> param = new HashMap<>();
        param.put("playerId", UserInfoConfig.getInstance().getUserId());
        param.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        param.put("groupId", groupData.getGroupMap().getId());
        param.put("gameId", groupData.getGroupMap().getGameId());
        param.put("message", String.valueOf(gameType.getIndex()));
        param.put("playLogId", playLogId);
        if (gameType == GameType.TBJ_COIN_TRUE) {
            param.put("speedNum", String.valueOf(item.get("speedNum")));
            param.put("timeNum", String.valueOf(item.get("timeNum")));
            param.put("maxNum", String.valueOf(item.get("maxNum")));
        }

        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_OPERATE_TUIBI)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GameTbjReturn gtr = GsonUtils.fromJson(response, GameTbjReturn.class);
                            // A status of true shows the server's text; cancel-repair and
                            // coin-false replies show it whatever the status. A parse exception is
                            // caught, so the counter resets below still run.
                            if (gtr.getStatus() || gameType == GameType.TBJ_CANCEL_REPAIR || gameType == GameType.TBJ_COIN_FALSE)
                                ToastHelper.showToast(gtr.getInfo());
                        } catch (Exception e) {
                        }
                        // Any response to cancel-repair resets repairBoolNum to 0, and any
                        // response to coin-false resets touBoolNum. A request that ends in onError
                        // leaves both counters unchanged.
                        if (gameType == GameType.TBJ_CANCEL_REPAIR) {
                            repairBoolNum = 0;
                        }
                        if (gameType == GameType.TBJ_COIN_FALSE) {
                            touBoolNum = 0;
                        }
                    }
                });
    }

    @Override
    public void addMachineService(String context) {
        final Map<String, String> param = new HashMap<>();
        param.put("playerId", UserInfoConfig.getInstance().getUserId());
        param.put("gameId", groupData.getGroupMap().getGameId());
        param.put("context", context);

        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_PUTREPAIR)
                .params(param)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        ToastHelper.showToast(mContext, msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(mContext, msg);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 房间跳转
     *
     * @param groupId 房间id
     */
    @Override
    public void getGameRoom(String groupId) {
        // is_jump is cleared before anything else, even when groupId is empty, so a later leave
        // request will not try this jump again.
        is_jump = false;
        if (TextUtils.isEmpty(groupId)) return;
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_INTOROOM)
                .addParams("groupId", groupId)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        GameMachineBean.GameGroupData game = GsonUtils.fromJson(response, GameMachineBean.GameGroupData.class);
                        // A reply with no parsed data or an empty room id counts as a failed jump:
                        // loading is hidden and the player stays in this room.
                        if (game == null || TextUtils.isEmpty(game.getGroupMap().getId())) {
                            if (loadingUtil != null) loadingUtil.dismissLoading();
                            ToastHelper.showToast(mContext, "该房间无法进入");
                        } else {
                            // The room is kept as JSON in jumpStr and parsed again, so
                            // JumpMachineRoom gets a separate object. This page closes after
                            // handing it over.
                            jumpStr = GsonUtils.toJson(game);
                            GameUtil.JumpMachineRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                            removeHandlers();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        if (loadingUtil != null) loadingUtil.dismissLoading();
                        ToastHelper.showToast(mContext, msg);
                    }
                });
    }

    @Override
    public void editLook(String lookType) {
        // is_watch and the buttons change before the request goes out. On success the server's
        // is_watch replaces the local value; on failure the local value stays and only a toast is
        // shown.
        is_watch = UtilMethod.convertInt(lookType);
        EditGameBtnStyle();
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_PATCHLOOK)
                .addParams("gameId", groupData.getGroupMap().getGameId())
                .addParams("lookType", lookType)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        GameStartReturn gsr = GsonUtils.fromJson(response, GameStartReturn.class);
                        is_watch = gsr.getIs_watch();
                        EditGameBtnStyle();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void addUploadJp(String img) {
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_PUTGAMEPRIZE)
                .addParams("jpId", up_jp_id)
                .addParams("img", img)
                .addParams("gameId", groupData.getGroupMap().getGameId())
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        loadingJPUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingJPUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
