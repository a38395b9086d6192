/*
 * Shows a full-screen, heavily dimmed loading dialog with an animated image and a close button
 * that appears only after three seconds. The constructor sets the content view, hides the system
 * bars, lets the window extend into display cutouts and sizes it to match the parent. onCreate
 * then wires up the image, the delayed close button and its click handling. Closing notifies the
 * OnLoadingDialogImpl listener, if one is set, and then dismisses.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pribenex.app.R;
import com.pribenex.app.util.ImageUtil;

public class GameStartLoadingDialog extends Dialog {
    private Context mContext;
    private OnLoadingDialogImpl mClickImpl;
    private ImageView iv_load_img;
    private ImageView iv_load_close;
    private int type;

    public GameStartLoadingDialog(Context mContext, int type) {
        super(mContext, R.style.LoadingCenterDialog);
        this.mContext = mContext;
        this.type = type;
        setContentView(com.activity.R.layout.dialog_start_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Both calls run before show, when the window exists but is not yet attached.
        // adjustFullScreen runs second and adds LAYOUT_STABLE and LAYOUT_FULLSCREEN to the flags
        // set here on P and later.
        hideNavigationBar();
        adjustFullScreen(getWindow());
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // A dim amount of 0.9 darkens what lies behind the dialog almost completely.
        window.setDimAmount(0.9f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_load_img = findViewById(com.activity.R.id.iv_load_img);
        iv_load_close = findViewById(com.activity.R.id.iv_load_close);
        // The button starts hidden, so the loader cannot be closed during its first three seconds.
        iv_load_close.setVisibility(View.GONE);
        ImageUtil.loadGif(mContext, iv_load_img, com.activity.R.mipmap.loading);
        iv_load_close.setOnClickListener(v -> {
            // The listener runs before dismiss, while the dialog is still showing; with no
            // listener the button only dismisses.
            if(mClickImpl != null)
                mClickImpl.onClose();
            dismiss();
        });
        // The Handler posts to the looper of the thread running onCreate; 3 * 1000 ms is three
        // seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_load_close.setVisibility(View.VISIBLE);
            }
        }, 3 * 1000);
    }

    // 隐藏虚拟按键，并且全屏
    private void hideNavigationBar() {
        // Sets the whole flag set at once, replacing any earlier flags rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局稳定，全屏切换的时候 不要重新布局界面
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
        );
    }

    /**
     * Static, so it can be applied to any window; a null window is ignored, and below API 28
     * nothing changes.
     */
    public static void adjustFullScreen(Window window) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//要求P以上
            final WindowManager.LayoutParams attributes = window.getAttributes();//取得窗口属性
            // Short-edge mode lets content draw into a notch along the short edges of the screen.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes); //窗口属性设置
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // ORs the new flags into the current ones, so the flags set earlier stay in effect.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | option);
        }
    }

    public interface OnLoadingDialogImpl {
        void onClose();
    }

    public void setOnLoadingDialogListener(OnLoadingDialogImpl listener) {
        mClickImpl = listener;
    }
}
