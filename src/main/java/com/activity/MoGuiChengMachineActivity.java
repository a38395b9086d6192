/*
 * Runs one machine game's room by sending requests to the server and applying the answers to the
 * state inherited from the page. getGameData posts a room operation (enter, start, timed refresh
 * or leave). Its callback branches on that operation: it keeps playLogId and startGameId current,
 * rotates the video, and updates the time and danmaku. On a leave, or on a -2 game state outside
 * entering, it closes the activity. operationCommand sends button commands that use those ids, so
 * they follow the latest start or refresh answer. getGameRoom checks a target room, stores it in
 * jumpStr with is_jump set, and calls finishGame; after that, the leave answer opens the stored
 * room.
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

@Route(path = RouterConfig.MoGuiChengMachineActivity)
public class MoGuiChengMachineActivity extends MoGuiChengPageActivity {

    @Override
    public void initDataView() {
        // Entering is the first request. Its answer fills the page and starts the refresh
        // runnable.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    @Override
    public void getGameData(GameRoomOrderType roomOrderType, String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        params.put("groupId", groupData.getGroupMap().getId());
        // Sends the game id kept by the start and refresh answers.
        params.put("gameId", startGameId);
        // The operation goes out as the enum's numeric index.
        params.put("operate", String.valueOf(roomOrderType.getIndex()));

        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_ROOMDATA)
                .params(params)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String info) {
                        // An answer that comes after the room has closed has nothing left to show.
                        if (isDestroyed()) return;
                        GameStartReturn gsr = GsonUtils.fromJson(data, GameStartReturn.class);
                        if (!TextUtils.isEmpty(gsr.getKefuExternalUrl())) {
                            //客服地址
                            GameUtil.customer_url = gsr.getKefuExternalUrl();
                        }
                        // A leave answer always closes the activity, whatever is_game says. When a
                        // room switch is pending, the stored group is opened first, and then the
                        // handlers are removed and the activity finishes.
                        if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                            if (is_jump) {
                                //准备切换房间
                                GameUtil.JumpMachineRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                            }
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            removeHandlers();
                            finish();
                            return;
                        }
                        // For any operation except entering, is_game -2 ends the room like a leave
                        // but without switching. For example, a TIMED_REFRESH answer with -2
                        // toasts and finishes, while an entering answer with -2 goes on to fill
                        // the page.
                        if ((roomOrderType != GameRoomOrderType.ENTERING_THE_ROOM) && (gsr.getIs_game() == -2)) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            removeHandlers();
                            finish();
                            return;
                        }
                        // Any other non-zero is_game only shows the server's info, and processing
                        // continues.
                        if (gsr.getIs_game() != 0) {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                        }
                        // Only start and refresh answers change the ids. When the server says this
                        // player does not hold the game, both ids are cleared, so later commands
                        // and prize uploads go out with empty ids.
                        if ((roomOrderType == GameRoomOrderType.START_GAME) || (roomOrderType == GameRoomOrderType.TIMED_REFRESH)) {
                            if (gsr.getIsGameUser()) {
                                playLogId = gsr.getPlayLogId();
                                startGameId = gsr.getGameId();
                            } else {
                                playLogId = "";
                                startGameId = "";
                            }
                        }
                        if (roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                            if (!gsr.getIsGameUser()) {
                                // If the seat is lost during a refresh, is_faPao is switched off
                                // and the game-time bar is hidden.
                                is_faPao = false;
                                UtilMethod.setViewVisibility(findViewById(R.id.ll_game_time), false);

                            }
                            int gameFlip;
                            // The group flip wins when it is non-zero. With groupFlip 0 and
                            // gameFlip 2 the result is 2; with groupFlip 1 and gameFlip 2 it is 1.
                            if (gsr.getGroupFlip() == 0) {
                                gameFlip = gsr.getGameFlip();
                            } else {
                                gameFlip = gsr.getGroupFlip();
                            }
                            // The rotation is reapplied only when the value changed and a player
                            // exists, so a refresh with the same flip leaves the video alone.
                            // While liveUtils is null the field is not updated, so a later refresh
                            // tries again.
                            if (liveUtils != null && MoGuiChengMachineActivity.this.gameFlip != gameFlip) {
                                MoGuiChengMachineActivity.this.gameFlip = gameFlip;
                                setVideoRotation(gameFlip);
                            }
                            setGameTime(gsr);
                            danmakuUtil.addDanmaku(gsr.getDanMuName(), gsr.getDanMu(), gsr.getDanMuType(), gsr.getDanMuUserCode(), is_show_danmu);
                        }
                        // A leave never reaches this point; each of the other three operations
                        // updates the shared game data.
                        if ((roomOrderType == GameRoomOrderType.START_GAME) || (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) || (roomOrderType == GameRoomOrderType.TIMED_REFRESH)) {
                            editGameData(gsr);
                        }
                        if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                            // Posted only from the entering answer, so the refresh runnable does
                            // not start before room data is known.
                            handlers.post(dataRefreshRunnable);
                        }
                        if ((roomOrderType == GameRoomOrderType.START_GAME) && gsr.getIsGameUser()) {
                            // The screenshot uses the playLogId stored just above, and is taken
                            // only when this player holds the game.
                            savePicture(playLogId);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // out_game is set on any failure, but only a failed leave closes the
                        // loading overlay.
                        out_game = true;
                        if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                            if (loadingUtil != null) {
                                loadingUtil.dismissLoading();
                            }
                        }
                    }
                });
    }

    @Override
    public void operationCommand(GameType gameType, Map params) {
        // Each command builds its request on a new thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                operationCommandData(gameType, params);
            }
        }).start();
    }

    public void operationCommandData(GameType gameType, Map params) {
        Map<String, String> formParams = new HashMap<>();
        formParams.put("playerId", UserInfoConfig.getInstance().getUserId());
        formParams.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        formParams.put("groupId", groupData.getGroupMap().getId());
        formParams.put("playLogId", playLogId);
        formParams.put("gameId", startGameId);
        // Index 62 is sent as "emitmax" and 63 as "emitstop"; any other index is sent as its
        // decimal text, so index 5 becomes "5".
        formParams.put("message", (gameType.getIndex() == 62) ? "emitmax" : ((gameType.getIndex() == 63) ? "emitstop" : String.valueOf(gameType.getIndex())));

        // Only these three types carry the repeat fields. A key missing from params is sent as the
        // text "null", because that is what String.valueOf gives for a null object.
        if ((gameType == GameType.MGC_PUSH_COIN) || (gameType == GameType.MGC_OPEN_FIRE) || (gameType == GameType.MGC_UPGRADE_CANNON)) {
            formParams.put("is_repeat", String.valueOf(params.get("is_repeat")));
            formParams.put("numRepeat", String.valueOf(params.get("numRepeat")));
            formParams.put("timeVal", String.valueOf(params.get("timeVal")));
        }
        // Settlement adds the game_url taken from the caller's params.
        if (gameType == GameType.MGC_OUT_MONEY) {
            formParams.put("game_url", String.valueOf(params.get("game_url")));
        }

        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_WANSHENGYE)
                .params(formParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only settlement errors are reported to the user; a failed button command
                        // is dropped without notice.
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                            ToastHelper.showToast(mContext, "结算失败，请重试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The settlement dialog is closed before parsing, so it also closes on an
                        // empty, "error" or unparsable body.
                        if (gameType == GameType.MGC_OUT_MONEY) {
                            if (gameOverLoadingDialog != null) {
                                gameOverLoadingDialog.dismiss();
                            }
                        }
                        try {
                            if (TextUtils.isEmpty(response) || TextUtils.equals(response, "error")) {
                                return;
                            }
                            JSONObject object = new JSONObject(response);
                            // Status -1 shows the server's info; any other status stays silent for
                            // ordinary commands.
                            if (TextUtils.equals("-1", object.optString("status"))) {
                                ToastHelper.showToast(mContext, object.optString("info"));
                            }
                            if (gameType == GameType.MGC_OUT_MONEY) {
                                // Settlement always shows the info in a TipsDialog, whatever the
                                // status. If a room switch is pending, refreshRoomRunnable runs
                                // 2000 ms later.
                                tipsDialog = new TipsDialog(mContext, object.optString("info"));
                                tipsDialog.show();
                                if (is_jump) {
                                    handlers.postDelayed(refreshRoomRunnable, 2000);
                                }
                            }

                        } catch (Exception e) {
                            // A body that is not valid JSON is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void editImg(String playLogId, String inImg) {
        Map<String, String> params = new HashMap<>();
        params.put("playLogId", playLogId);
        params.put("inimg", inImg);
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        // Links the image to the play log. The response is handled only by MyNullCallback.
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTINIMG).params(params).build().execute(new MyNullCallback());
    }

    @Override
    public void getGameRoom(String groupId) {
        // Cleared first, so a rejected or failed lookup leaves no pending switch from an earlier
        // attempt.
        is_jump = false;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        BaseOkHttpUtil.post().url(URLConfig.GAME_INTOROOM).addParams("groupId", groupId).addParams("playerId", UserInfoConfig.getInstance().getUserId()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                // This local groupData shadows the field, so the current room's data is untouched;
                // only its JSON is kept.
                GameMachineBean.GameGroupData groupData = GsonUtils.fromJson(data, GameMachineBean.GameGroupData.class);
                // A null group or an empty group id means the room is refused.
                if (groupData == null || TextUtils.isEmpty(groupData.getGroupMap().getId())) {
                    ToastHelper.showToast(mContext, "该房间无法进入");
                    return;
                }
                //可以进入该房间
                is_jump = true;
                jumpStr = GsonUtils.toJson(groupData);
                // is_jump and jumpStr must be set before finishGame, because the leave answer in
                // getGameData reads them to open the new room.
                finishGame();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void addUploadJp(String img) {
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTGAMEPRIZE).addParams("jpId", up_jp_id).addParams("img", img).addParams("gameId", startGameId).addParams("playerId", UserInfoConfig.getInstance().getUserId()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String info) {
                // The loading overlay closes whether the prize upload succeeds or fails. The prize
                // is identified by up_jp_id and the game by startGameId.
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
            }
        });
    }

    @Override
    public void updateMachineSuoYue(int type, String cardId, String gameId) {
        // Shows the server's info on success and its msg on failure; no local state changes.
        BaseOkHttpUtil.post().url(URLConfig.GAME_MACHINESUOYUE)
                .addParams("type", type + "")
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
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

}
