/*
 * Two steps lead into a room. getGameRoom asks the server for the room data and, on a usable
 * answer, hands it to JumpMachineRoom, which maps the room's type to a route and starts that page
 * with the data as JSON. goCustomer opens the shared static customer_url in whatever app handles a
 * VIEW intent, so it always uses the latest value written to that field.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribenex.app.BaseCore;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * 游戏相关：进入房间、按机器类型跳转房间页面、打开客服
 */
public class GameUtil {
    /**
     * 客服地址，由首页、我的页面和房间数据的 kefuExternalUrl 写入
     */
    public static String customer_url = "";

    //打开客服
    public static void goCustomer(Context context) {
        // An empty or null url stops here, so no intent is built from an empty Uri.
        if (TextUtils.isEmpty(customer_url)) {
            ToastHelper.showToast("暂无客服");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(customer_url));
        context.startActivity(intent);
    }

    //进入房间，请求期间显示加载框
    public static void getGameRoom(Context context, String groupId) {
        getGameRoom(context, groupId, true);
    }

    /**
     * 与各房间自己的 getGameRoom 相同：POST game/intoRoom，房间数据里没有 groupMap id 时提示无法进入，
     * 否则打开该房间。showLoading 为 false 时由调用方自己管理加载框。
     */
    public static void getGameRoom(Context context, String groupId, boolean showLoading) {
        // A null or empty groupId returns without a request or a message.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // A new LoadingUtil is made for each call and kept by the callback. Both outcomes dismiss
        // it, whether or not it was shown.
        LoadingUtil loadingUtil = new LoadingUtil(context);
        if (showLoading) {
            loadingUtil.showLoading();
        }
        BaseOkHttpUtil
                .post()
                .url(URLConfig.GAME_INTOROOM)
                .addParams("groupId", groupId)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        loadingUtil.dismissLoading();
                        GameMachineBean.GameGroupData data = GsonUtils.fromJson(json, GameMachineBean.GameGroupData.class);
                        // An unparsed body, a missing groupMap and a groupMap without an id all
                        // end in the same toast.
                        if (data == null || data.getGroupMap() == null || TextUtils.isEmpty(data.getGroupMap().getId())) {
                            ToastHelper.showToast(context, "该房间无法进入");
                            return;
                        }
                        JumpMachineRoom(data);
                    }

                    @Override
                    public void onFailure(String errorStr, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(context, errorStr);
                    }
                });
    }

    /**
     * 打开房间页面，extra "groupData" 为房间数据的 JSON（各房间的 VideoActivity 读取）。
     * 房间由 groupMap 决定，type 与 GameOperateFragment、房间内布局设置弹窗的编号一致：
     * 2 推币机（isVirtual 为 1 时是虚拟推币机），1 街机（subType 为 1 时是宝石机，其余为魔鬼城），3 娃娃机。
     */
    public static void JumpMachineRoom(GameMachineBean.GameGroupData groupData) {
        // getRoomPath reads groupMap without a null check. getGameRoom has already rejected a
        // missing groupMap, so any other caller must pass data that has one.
        String path = getRoomPath(groupData.getGroupMap());
        if (path == null) {
            ToastHelper.showToast("该房间无法进入");
            return;
        }
        Bundle bundle = new Bundle();
        // The whole room data travels as one JSON string, so the room page gets it back by parsing
        // it into the same bean.
        bundle.putString("groupData", GsonUtils.toJson(groupData));
        BaseCore.startActivity(path, bundle);
    }

    /**
     * Example: type 2 with isVirtual 0 gives TuiBiJiMachineActivity, type 1 with subType 2 gives
     * MoGuiChengMachineActivity, and type 4 gives null, which JumpMachineRoom turns into a toast.
     */
    private static String getRoomPath(GameMachineBean.GameMachineData groupMap) {
        switch (groupMap.getType()) {
            case 1:
                return groupMap.getSubType() == 1 ? RouterConfig.BaoShiMachineActivity : RouterConfig.MoGuiChengMachineActivity;
            case 2:
                return groupMap.getIsVirtual() == 1 ? RouterConfig.VirtuallyTuiBiJiMachineActivity : RouterConfig.TuiBiJiMachineActivity;
            case 3:
                return RouterConfig.WaWaJiMachineActivity;
            default:
                return null;
        }
    }
}
