/*
 * Sets up the process at startup in a fixed order. User info and the toast helper come first. Then
 * the four generated route classes are registered by name through reflection, and only after that
 * is ARouter initialized.
 */
package com.app;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.ToastHelper;

import java.lang.reflect.Method;

/**
 * 应用入口：初始化用户信息、Toast 与路由
 */
public class App extends Application {
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app"};

    @Override
    public void onCreate() {
        super.onCreate();
        UserInfoConfig.getInstance().init(this);
        ToastHelper.init(this);
        registerRoutes();
        ARouter.init(this);
    }

    /**
     * ARouter 的构建插件会在 init 之前为每个生成的路由类调用 LogisticsCenter.register；
     * 这里做同样的事，不依赖扫描 dex。
     */
    private void registerRoutes() {
        try {
            // getDeclaredMethod finds the method whatever its access, and setAccessible lets it be
            // called from outside its class.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : ROUTE_CLASSES) {
                // The receiver is null, as for a static method; the names are registered one by
                // one in array order.
                register.invoke(null, className);
            }
        } catch (Exception e) {
            // Any reflection failure ends onCreate with this exception, so the app does not start
            // without its routes.
            throw new IllegalStateException("路由注册失败", e);
        }
    }
}
