package com.pribenex.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * desc 基本的操作类
 */
public class BaseCore {

    public static void startActivity(String path){
        ARouter.getInstance().build(path).navigation();
    }

    public static void startActivity(String path, Bundle bundle){
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation();
    }

    /**
     * Passes requestCode -1.
     */
    public static void startActivity(Object activity, String path, Bundle bundle){
        startActivity(activity, path, bundle, -1);
    }

    /**
     * The route starts from the caller's activity, so a non-negative requestCode brings its result
     * back to that activity.
     */
    public static void startActivity(Object activity, String path, Bundle bundle, int requestCode){
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation((Activity) activity, requestCode);
    }

}
