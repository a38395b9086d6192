package com.util;

import android.content.Context;
import android.text.TextUtils;

import com.view.CustomDanmuCacheStuff;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Shows the room's barrages over the video in a DanmakuView, drawn by CustomDanmuCacheStuff.
 */
public class DanmakuUtil {
    private Context mContext;
    private DanmakuView danmakuView;
    // 上次轮询带来的弹幕，同一条只加一次
    private String lastDanmu;

    public DanmakuUtil(Context context) {
        mContext = context;
    }

    public void initDanmaku(DanmakuView view) {
        danmakuView = view;
        DanmakuContext danmakuContext = DanmakuContext.create()
                .setCacheStuffer(new CustomDanmuCacheStuff(mContext));
        danmakuView.prepare(danmakuContext);
    }

    /**
     * Every room poll passes the room's latest barrage; it is added when it differs from the one
     * the previous poll brought and barrages are shown. While they are hidden the screen is
     * cleared, and the barrages that come meanwhile are not shown later.
     *
     * @param danMuType 1 普通用户, 2 vip (drawn with an outline)
     */
    public void addDanmaku(String name, String content, int danMuType, String danMuUserCode, boolean isShow) {
        if (danmakuView == null) {
            return;
        }
        // The user code is part of the key, so the same text sent by another user counts as a new
        // barrage. For example, "u1|小红|hi" and "u2|小红|hi" are different keys.
        String danmu = danMuUserCode + "|" + name + "|" + content;
        boolean isNew = !danmu.equals(lastDanmu);
        // This is recorded before the visibility check. A barrage that arrives while barrages are
        // hidden is therefore still taken as seen, and is not shown once they are shown again.
        lastDanmu = danmu;
        if (!isShow) {
            // This runs on every poll while barrages are hidden, not only the first one, so the
            // screen stays empty.
            danmakuView.removeAllDanmakus(true);
            return;
        }
        // An empty content is still recorded as the last barrage, but nothing is drawn for it.
        if (!isNew || TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "textNameType");
        // A null or empty name draws the content alone. Otherwise the name ends with a full-width
        // colon.
        map.put("name", TextUtils.isEmpty(name) ? "" : name + "：");
        map.put("content", content);
        map.put("shadowLayer", danMuType == 2);
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.tag = map;
        danmakuView.addDanmaku(danmaku);
    }

    public void pauseDanmaku() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.release();
            // Cleared after release, so the later calls do nothing until initDanmaku is called
            // with a view again.
            danmakuView = null;
        }
    }
}
