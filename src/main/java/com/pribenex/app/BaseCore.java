package com.pribenex.app;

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
     * Both activity and requestCode are ignored here: navigation gets a null context, so the route
     * starts with ARouter's default context and no result is tied to the caller.
     */
    public static void startActivity(Object activity, String path, Bundle bundle, int requestCode){
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation(null, requestCode);
    }

}
