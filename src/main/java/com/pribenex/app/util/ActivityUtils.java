/*
 * Keeps one process-wide list of open activities, created lazily by a synchronized getInstance.
 * addActivity skips an activity already listed, and finishAllActivity finishes every entry not
 * already finishing and then empties the list.
 */
package com.pribenex.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的页面，BaseActivity 创建时加入、销毁时移除
 */
public class ActivityUtils {
    private static ActivityUtils instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice if it is added again.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivity() {
        // A copy is walked, since finishing may remove entries from the list.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing here drops entries at once, since each finished activity's onDestroy, and so
        // its removeActivity, comes later.
        activityList.clear();
    }
}
