/*
 * Shows or hides the soft keyboard for an activity and context kept in static fields. init must
 * run before either show method, because both read those fields. The delayed variant first makes
 * the target view focusable and requests focus on it. After 200 ms it asks for the keyboard, but
 * only if that view still has focus or no view was given.
 */
package com.pribenex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyHelper {

    private static Activity mActivity;
    private static Context mContext;

    public static void init(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    private static Handler handler;

    /**
     * The Handler is created on the thread of the first call and uses that thread's Looper. That
     * first call must therefore come from a thread that has a Looper, usually the UI thread.
     */
    protected static final Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public static void showKeyboardDelayed(final View viewToFocus) {
        if (viewToFocus != null) {
            viewToFocus.setFocusable(true);
            viewToFocus.setFocusableInTouchMode(true);
            viewToFocus.requestFocus();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If focus moved to another view during the 200 ms, the keyboard is not shown.
                if (viewToFocus == null || viewToFocus.isFocused()) {
                    KeyHelper.showKeyboard(true);
                }
            }
        }, 200);
    }

    // 显示弹出键盘
    public static void showKeyboard(boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            // With no focused view, showSoftInput has no target, so the keyboard is toggled with
            // SHOW_FORCED instead. Hiding needs the focused view's window token and does nothing
            // without one.
            if (mActivity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(mActivity.getCurrentFocus(), 0);
            }
        } else if (mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
