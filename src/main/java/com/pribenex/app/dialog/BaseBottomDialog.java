/*
 * Subclasses supply a layout id and an initView. onCreate sets the content first, then makes the
 * window full width at the bottom with the slide animation and no decor padding. initView runs
 * last, so subclass code finds its views and can change the window further.
 */
package com.pribenex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pribenex.app.R;

/**
 * 底部弹窗基类：全宽、贴底、带滑入动画；onCreate 时加载 initLayoutId 的布局，再调用 initView
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.LoadingBottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        // The changed attributes are written back here; without this call the width and animation
        // would not reach the window.
        window.setAttributes(lp);
        initView();
    }

    public abstract int initLayoutId();

    public abstract void initView();
}
