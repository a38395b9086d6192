/*
 * Subclasses supply the layout id and initView. onCreate inflates that layout and then runs
 * initView, and placement and size are left to the style and to the subclass.
 */
package com.pribenex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pribenex.app.R;

/**
 * 居中弹窗基类：onCreate 时加载 initLayoutId 的布局，再调用 initView，所以视图在 show 之后才可用
 */
public abstract class BaseCenterDialog extends Dialog {

    public BaseCenterDialog(Context context) {
        super(context, R.style.LoadingCenterDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        initView();
    }

    public abstract int initLayoutId();

    public abstract void initView();
}
