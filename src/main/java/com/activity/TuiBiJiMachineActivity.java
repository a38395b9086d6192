/*
 * Drives the coin-pusher game room through server requests, judging by its callbacks. getGameData
 * posts the player, group and game ids with an operation code and branches on the reply. Entering
 * fills the page and posts dataRefreshRunnable on handlers. Start and refresh replies store
 * playLogId, which operationCommandData sends with each game command from a worker thread. On
 * leaving, a reply that lets the player go either finishes the screen or, when is_jump is set,
 * calls getGameRoom to open the chosen room. groupData, playLogId, is_jump and the loading helpers
 * are inherited fields shared with the parent screens.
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

/**
 * 推币机游戏间
 */
@Route(path = RouterConfig.TuiBiJiMachineActivity)
public class TuiBiJiMachineActivity extends TuiBiJiPageActivity {
    @Override
    public void initDataView() {
        // The ENTERING_THE_ROOM reply fills the page and is the only one that starts the refresh
        // loop.
        getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
    }

    @Override
    public void getGameData(GameRoomOrderType roomOrderType) {
        // Every operation sends the same identity fields; only "operate", the index of
        // roomOrderType, tells the requests apart.
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        params.put("groupId", groupData.getGroupMap().getId());
        params.put("gameId", groupData.getGroupMap().getGameId());
        params.put("operate", String.valueOf(roomOrderType.getIndex()));
        // roomReturn=1 is added only when leaving while play_game is 2; every other request omits
        // the key.
        if (roomOrderType == GameRoomOrderType.OUT_ROOM && play_game == 2) {
            params.put("roomReturn", "1");
        }
        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_ROOMDATA).params(params).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                // An answer that comes after the room has closed has nothing left to show.
                if (isDestroyed()) return;
                GameStartReturn gsr = GsonUtils.fromJson(json, GameStartReturn.class);
                // Only a non-empty link replaces GameUtil.customer_url, so a reply without one
                // keeps the link from an earlier reply.
                if (!TextUtils.isEmpty(gsr.getKefuExternalUrl())) {
                    GameUtil.customer_url = gsr.getKefuExternalUrl();
                }
                // Leave replies are handled here and return early, so none of the in-game steps
                // below run for OUT_ROOM.
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                    // is_out 1 keeps the player in the room: only the spinner closes and the
                    // server's message shows. Any other value leaves, either to the room in
                    // is_jump_id or by finishing.
                    if (gsr.getIs_out() == 1) {
                        if (loadingUtil != null) {
                            loadingUtil.dismissLoading();
                        }
                        ToastHelper.showToast(mContext, gsr.getInfo());
                    } else {
                        if (is_jump) {
                            // getGameRoom clears is_jump itself and finishes this screen only once
                            // the new room has loaded.
                            getGameRoom(is_jump_id);
                        } else {
                            ToastHelper.showToast(mContext, gsr.getInfo());
                            // removeHandlers runs before finish here and at every other finish in
                            // this file.
                            removeHandlers();
                            finish();
                        }
                    }
                    return;
                }
                //-2 时退出游戏间
                if (gsr.getIs_game() == -2) {
                    ToastHelper.showToast(mContext, gsr.getInfo());
                    removeHandlers();
                    finish();
                    return;
                } else if (gsr.getIs_game() != 0) {
                    ToastHelper.showToast(mContext, gsr.getInfo());
                }
                //开始游戏时存储流水号
                if (roomOrderType == GameRoomOrderType.START_GAME || roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    // A reply saying this player is not the one playing sets playLogId to "", so,
                    // for example, a watcher's START_GAME leaves later commands with an empty id.
                    playLogId = gsr.getIsGameUser() ? gsr.getPlayLogId() : "";
                }
                //定时刷新信息
                if (roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    //耗时时间
                    setGameTime(gsr);
                    //弹幕信息
                    danmakuUtil.addDanmaku(gsr.getDanMuName(), gsr.getDanMu(), gsr.getDanMuType(), gsr.getDanMuUserCode(), is_show_danmu);
                }
                //设置页面数据
                if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM || roomOrderType == GameRoomOrderType.TIMED_REFRESH) {
                    //设置页面数据
                    editGameData(gsr);
                }
                //自动刷新数据
                if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
                    // Only the ENTERING_THE_ROOM reply posts dataRefreshRunnable; TIMED_REFRESH
                    // and START_GAME replies never post it here.
                    handlers.post(dataRefreshRunnable);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                // Failures are silent except on leaving, where the spinner is closed and the
                // player stays in the room.
                if (roomOrderType == GameRoomOrderType.OUT_ROOM) {
                    if (loadingUtil != null) {
                        loadingUtil.dismissLoading();
                    }
                }
            }
        });
    }

    @Override
    public void operationCommand(GameType gameType, Map item) {
        //在子线程发送游戏指令
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only builds the parameters and queues the post; replies arrive
                // through the callback below.
                operationCommandData(gameType, item);
            }
        }).start();
    }

    //发送游戏操作指令
    public void operationCommandData(GameType gameType, Map extras) {
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("playerCode", UserInfoConfig.getInstance().getUserCode());
        params.put("groupId", groupData.getGroupMap().getId());
        params.put("gameId", groupData.getGroupMap().getGameId());
        params.put("message", String.valueOf(gameType.getIndex()));
        // playLogId holds whatever the last START_GAME or TIMED_REFRESH reply stored.
        params.put("playLogId", playLogId);
        // Only TBJ_COIN_TRUE sends the three coin settings; String.valueOf turns a missing key
        // into the text "null".
        if (gameType == GameType.TBJ_COIN_TRUE) {
            //速度，时长，投币个数
            params.put("speedNum", String.valueOf(extras.get("speedNum")));
            params.put("timeNum", String.valueOf(extras.get("timeNum")));
            params.put("maxNum", String.valueOf(extras.get("maxNum")));
        }
        BaseOkHttpUtil.post().url(URLConfig.GAME_OPERATE_TUIBI).params(params).build().execute(new StringCallback() {
            // Transport errors are ignored, so repairBoolNum and touBoolNum keep their values in
            // that case.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply Gson cannot parse is swallowed, so the counter resets below still run.
                try {
                    GameTbjReturn gtr = GsonUtils.fromJson(response, GameTbjReturn.class);
                    // Successful replies always show their message; for cancel-repair and
                    // coin-stop the message shows even when status is false.
                    if (gtr.getStatus() || gameType == GameType.TBJ_CANCEL_REPAIR || gameType == GameType.TBJ_COIN_FALSE) {
                        ToastHelper.showToast(gtr.getInfo());
                    }
                } catch (Exception e) {
                }
                // Any response to these two commands resets their counter, whatever its status.
                if (gameType == GameType.TBJ_CANCEL_REPAIR) {
                    repairBoolNum = 0;
                }
                if (gameType == GameType.TBJ_COIN_FALSE) {
                    touBoolNum = 0;
                }
            }
        });
    }


    //添加机器维修 内容
    @Override
    public void addMachineService(String context) {
        Map<String, String> params = new HashMap<>();
        params.put("playerId", UserInfoConfig.getInstance().getUserId());
        params.put("gameId", groupData.getGroupMap().getGameId());
        params.put("context", context);
        // The server's message is shown for both success and failure; transport errors show
        // nothing.
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTREPAIR).params(params).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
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

    //机器详情列表进入房间
    @Override
    public void getGameRoom(final String groupId) {
        // is_jump is cleared before the empty check, so an empty groupId ends the pending jump
        // without any request.
        is_jump = false;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        BaseOkHttpUtil.post().url(URLConfig.GAME_INTOROOM)
                .addParams("groupId", groupId)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                GameMachineBean.GameGroupData data = GsonUtils.fromJson(json, GameMachineBean.GameGroupData.class);
                // A missing reply or a group without an id is treated as a room that cannot be
                // entered, and the toast says so.
                if (data == null || TextUtils.isEmpty(data.getGroupMap().getId())) {
                    if (loadingUtil != null) {
                        loadingUtil.dismissLoading();
                    }
                    ToastHelper.showToast(mContext, "该房间无法进入");
                    return;
                }
                // jumpStr keeps the room as JSON, and the object handed to
                // GameUtil.JumpMachineRoom is parsed back from that string.
                jumpStr = GsonUtils.toJson(data);
                GameUtil.JumpMachineRoom(GsonUtils.fromJson(jumpStr, GameMachineBean.GameGroupData.class));
                // This screen closes only after the new room has been opened.
                removeHandlers();
                finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                if (loadingUtil != null) {
                    loadingUtil.dismissLoading();
                }
                ToastHelper.showToast(mContext, msg);
            }
        });
    }

    //修改游戏候场与当前观望
    @Override
    public void editLook(String lookType) {
        // The button style follows the requested lookType at once, then the server's is_watch on
        // success; on failure the local value stays and only a toast shows.
        is_watch = UtilMethod.convertInt(lookType);
        //修改页面按钮样式
        EditGameBtnStyle();
        BaseOkHttpUtil.post().url(URLConfig.GAME_PATCHLOOK)
                .addParams("gameId", groupData.getGroupMap().getGameId())
                .addParams("lookType", lookType)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                GameStartReturn gsr = GsonUtils.fromJson(json, GameStartReturn.class);
                is_watch = gsr.getIs_watch();
                //修改页面按钮样式
                EditGameBtnStyle();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    //上传奖品图片
    @Override
    public void addUploadJp(String img) {
        // Both outcomes close loadingJPUtil's spinner and show the server's message; up_jp_id
        // picks the prize being uploaded.
        BaseOkHttpUtil.post().url(URLConfig.GAME_PUTGAMEPRIZE)
                .addParams("jpId", up_jp_id)
                .addParams("img", img)
                .addParams("gameId", groupData.getGroupMap().getGameId())
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String json, String msg) {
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
