/*
 * Static helpers that convert between dp and px, read the current screen size, and size a
 * placeholder View to the status bar's height.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸与单位换算。dp/px 换算用系统 DisplayMetrics，不需要初始化。
 */
public class ScreenUtil {

    public static int dip2px(float dpValue) {
        // Uses the system display density, so no Context is needed. Adding 0.5 rounds positive
        // values: at density 2.75, 10dp gives 27.5 + 0.5, which is truncated to 28px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The inverse conversion, rounded the same way: at density 2.75, 28px gives 10.18 + 0.5,
        // which is truncated to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕宽度（px），随当前方向变化
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px），随当前方向变化
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px）
     */
    private static int getStatusBarHeight(Context context) {
        // The framework dimen is looked up by name. getIdentifier returns 0 when it is absent, and
        // the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public static void setStatusBarHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that is not yet attached to a parent may have no params, so new ones are created
        // with full width and the status bar's height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        } else {
            params.height = getStatusBarHeight(context);
        }
        // Setting the params again is what makes the view re-measure with the new height.
        view.setLayoutParams(params);
    }
}
