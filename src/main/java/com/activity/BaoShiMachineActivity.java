/*
 * Runs the network side of one game room: each room action (entering, starting, timed refresh,
 * leaving) is posted to the room-data endpoint. The reply becomes toasts, the current play record
 * and game ids, the video rotation, the countdown, danmaku and a call to editGameData. The
 * entering reply posts dataRefreshRunnable the first time. The playLogId and startGameId stored
 * from START_GAME and TIMED_REFRESH replies go out with every machine command, so commands rely on
 * an earlier room reply. Switching rooms is two steps: getGameRoom stores the target room in
 * jumpStr with is_jump set, and the OUT_ROOM reply opens that stored room.
 */
package com.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bean.GameStartReturn;
import com.dialog.TipsDialog;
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
import com.pribenex.app.util.okhttp.callback.MyNullCallback;
import com.pribenex.app.util.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

@Route(path = RouterConfig.BaoShiMachineActivity)
public class BaoShiMachineActivity extends BaoShiPageActivity {

    /**
     * The entering reply is what starts the timed refresh below, so nothing refreshes until this
     * request succeeds.
     */
    @Override
    public void initDataView() {
        //进入房间
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    /**
     * Each action sends the player, the room and the last startGameId. startGameId is empty when
     * the last start or refresh reply said the player was not in a game.
     */
    @Override
    public void getGameData(GameRoomOrderType roomOrderType, String roomData) {
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        params.put("groupId", groupData.getGroupMap().getId()); //房间ID
        params.put("gameId", startGameId);//游戏ID
        // The server tells actions apart only by this index of the GameRoomOrderType.
        params.put("operate", String.valueOf(roomOrderType.getIndex()));
        BaseOkHttpUtil
                .post()
                .url(URLConfig.GAME_OPERATE_ROOMDATA)
                .params(params)
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                // An answer that comes after the room has closed has nothing left to show.
                if (isDestroyed()) return;
                final GameStartReturn data = GsonUtils.fromJson(json, GameStartReturn.class);
                // Only a non-empty link replaces GameUtil.customer_url, so an empty field keeps
                // the last known one.
                if (!TextUtils.isEmpty(data.getKefuExternalUrl())) {
                    GameUtil.customer_url = data.getKefuExternalUrl();
                }
                // Leaving always ends the activity after the toast. When getGameRoom stored a
                // target room, that room is opened first from jumpStr.
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) { //说明退出房间
                    if (is_jump) {//如果需要跳转房间
                        GameUtil.JumpMachineRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                    }
                    ToastHelper.showToast(mContext, data.getInfo());
                    removeHandlers();
                    finish();
                    return;
                }
                // An is_game of -2 closes the page for every action except entering. On entry the
                // same value falls through, shows the toast below because it is non-zero, and the
                // entry still goes ahead.
                if (roomOrderType != GameRoomOrderType.ENTERING_THE_ROOM && data.getIs_game() == -2) { //获取不到房间信息
                    ToastHelper.showToast(mContext, data.getInfo());
                    removeHandlers();
                    finish();
                    return;
                }
                // Zero is the quiet case; any other is_game shows the server's info text.
                if (data.getIs_game() != 0) { //提示
                    ToastHelper.showToast(mContext, data.getInfo());
                }
                // Only START_GAME and TIMED_REFRESH change the play record. A reply saying the
                // player is not in a game clears both ids, so later commands send empty ids.
                if (roomOrderType == GameRoomOrderType.START_GAME || roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    if (data.getIsGameUser()) { //说明是游戏里的人
                        playLogId = data.getPlayLogId();//游戏投币记录ID
                        startGameId = data.getGameId();//投币游戏id
                    } else {
                        playLogId = "";
                        startGameId = "";
                    }
                }
                if (roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    // A refresh that no longer counts this player as in game turns off is_faPao
                    // and hides the game-time bar.
                    if (!data.getIsGameUser()) {
                        is_faPao = false;
                        UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);
                    }
                    // The group flip wins unless it is 0. For example, groupFlip 0 and gameFlip 2
                    // gives 2, while groupFlip 1 gives 1 whatever gameFlip is.
                    int flip;
                    if (data.getGroupFlip() == 0) {
                        flip = data.getGameFlip();
                    } else {
                        flip = data.getGroupFlip();
                    }
                    // Rotation is reapplied only when a player exists and the value changed, so
                    // gameFlip holds the last value actually applied.
                    if (liveUtils != null && gameFlip != flip) { //说明有方向差异
                        gameFlip = flip;
                        setVideoRotation(flip);
                    }
                    setGameTime(data);
                    //弹幕
                    danmakuUtil.addDanmaku(data.getDanMuName(), data.getDanMu(), data.getDanMuType(), data.getDanMuUserCode(),
                            is_show_danmu);
                }
                if (roomOrderType == GameRoomOrderType.START_GAME || roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM ||
                        roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    editGameData(data);
                }
                // Only the entering reply posts dataRefreshRunnable, so the refresh loop starts
                // from here once per successful entry.
                if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                    //首次启动定时刷新
                    handlers.post(dataRefreshRunnable);
                }
                // The start screenshot is tied to playLogId, set above from this same reply.
                if (roomOrderType == GameRoomOrderType.START_GAME && data.getIsGameUser()) {
                    savePicture(playLogId);
                }
            }

            // Any failed room request sets out_game. When leaving fails, the loading indicator is
            // closed here, because onSuccess, which would have called finish, never runs.
            @Override
            public void onFailure(String errorStr, String code) {
                out_game = true;
                if (roomOrderType == GameRoomOrderType.OUT_ROOM && loadingUtil != null) {
                    loadingUtil.dismissLoading();
                }
            }
        });
    }

    /**
     * Each command gets a fresh thread, so the caller returns at once. Separate commands are
     * separate requests with no set order between them.
     */
    @Override
    public void operationCommand(GameType gameType, Map commandParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                operationCommandData(gameType, commandParams);
            }
        }).start();
    }

    /**
     * The command is tagged with the play record and game id from the last START_GAME or
     * TIMED_REFRESH reply.
     */
    public void operationCommandData(final GameType gameType, Map commandParams) {
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        params.put("groupId", groupData.getGroupMap().getId()); //房间ID
        params.put("playLogId", playLogId);//投币记录ID
        params.put("gameId", startGameId);//开始投币游戏ID
        // Index 62 is sent as the word emitmax and 63 as emitstop. Any other index is sent as its
        // number; for example, index 5 sends "5".
        params.put("message", gameType.getIndex() == 62 ? "emitmax" : (gameType.getIndex() == 63 ? "emitstop" :
                String.valueOf(gameType.getIndex())));//命令类型
        // For these commands commandParams must hold is_repeat, numRepeat and timeVal. A missing key is
        // sent as the text "null" by String.valueOf.
        if (gameType == GameType.MGC_PUSH_COIN || gameType == GameType.MGC_OPEN_FIRE || gameType == GameType.MGC_UPGRADE_CANNON) {
            //推币机连点推币需要是否重复，重复次数，和时间
            params.put("is_repeat", String.valueOf(commandParams.get("is_repeat")));
            params.put("numRepeat", String.valueOf(commandParams.get("numRepeat")));
            params.put("timeVal", String.valueOf(commandParams.get("timeVal")));
        }
        if (gameType == GameType.MGC_OUT_MONEY) {
            // For settlement, a missing game_url is also sent as the text "null".
            params.put("game_url", String.valueOf(commandParams.get("game_url")));//图片地址
        }
        BaseOkHttpUtil
                .post()
                .url(URLConfig.GAME_OPERATE_WANSHENGYE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Only settlement reports a failed request, by closing its waiting dialog and
                    // asking for a retry. Other commands fail without a message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            ToastHelper.showToast(mContext, "结算失败，请重试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The settlement dialog is closed before the body is parsed, so it goes
                        // away even if parsing throws.
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                        }
                        try {
                            // An empty body or the literal text error is ignored. Otherwise status
                            // "-1" shows the info text, and settlement also shows info in a
                            // TipsDialog whatever the status.
                            if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "error")) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (TextUtils.equals("-1", jsonObject.optString("status"))) {//说明失败
                                    ToastHelper.showToast(mContext, jsonObject.optString("info"));
                                }
                                if (gameType == GameType.MGC_OUT_MONEY) {
                                    tipsDialog = new TipsDialog(mContext, jsonObject.optString("info"));
                                    tipsDialog.show();
                                    // With a room switch pending, refreshRoomRunnable runs 2000 ms
                                    // after the settlement dialog appears.
                                    if (is_jump) {//退出
                                        handlers.postDelayed(refreshRoomRunnable, 2000);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Attaches an image to the given play record. Nothing in this class acts on the reply.
     */
    @Override
    public void editImg(String playLogId, String img) {
        Map<String, String> params = new HashMap<>();
        params.put("playLogId", playLogId);
        params.put("inimg", img);
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        BaseOkHttpUtil
                .post()
                .url(URLConfig.GAME_PUTINIMG)
                .params(params)
                .build().execute(new MyNullCallback());

    }

    /**
     * First step of switching rooms. is_jump is cleared at once and set again only when the server
     * returns a room with a non-empty id. That room is kept as JSON in jumpStr for the OUT_ROOM
     * reply, and finishGame starts leaving this room. An empty groupId sends nothing and leaves
     * is_jump false.
     */
    @Override
    public void getGameRoom(String groupId) {
        is_jump = false;
        if (!TextUtils.isEmpty(groupId)) {
            //进入房间
            BaseOkHttpUtil
                    .post()
                    .url(URLConfig.GAME_INTOROOM)
                    .addParams("groupId", groupId)
                    .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                    .build()
                    .execute(new MyCallback() {
                        @Override
                        public void onSuccess(String json, String msg) {
                            GameMachineBean.GameGroupData data = GsonUtils.fromJson(json, GameMachineBean.GameGroupData.class);
                            if (data == null || TextUtils.isEmpty(data.getGroupMap().getId())) {
                                ToastHelper.showToast(mContext, "该房间无法进入");
                                return;
                            }
                            is_jump = true;
                            jumpStr = GsonUtils.toJson(data);
                            finishGame();
                        }

                        @Override
                        public void onFailure(String errorStr, String code) {
                            ToastHelper.showToast(mContext, errorStr);
                        }
                    });
        }
    }

    /**
     * 修改状态
     */
    public void updateMachineSuoYue(int type, String cardId, String gameId) {
        // type is sent as decimal text, and the room id comes from groupData, so the room must
        // already be loaded. Both outcomes only toast the server's text.
        BaseOkHttpUtil.post().url(URLConfig.GAME_MACHINESUOYUE).addParams("type", type + "")
                .addParams("cardId", cardId).addParams("groupId", groupData.getGroupMap().getId())
                .addParams("gameId", gameId).addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .addParams("playerCode", UserInfoConfig.getInstance().getUserCode()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String errorStr, String code) {
                ToastHelper.showToast(errorStr);
            }
        });
    }

    @Override
    public void addUploadJp(String jp_url) {
        // Sends the picture address for up_jp_id under the last started game id. Either outcome
        // closes the loading indicator.
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTGAMEPRIZE).addParams("jpId", up_jp_id).addParams("img", jp_url)
                .addParams("gameId", startGameId).addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String errorStr, String code) {
                loadingUtil.dismissLoading();
            }
        });
    }


}
