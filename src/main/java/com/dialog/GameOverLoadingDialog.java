/*
 * Shows a loading dialog from the dialog_loding layout and plays the loading GIF in its image view
 * when initView runs.
 */
package com.dialog;

import android.content.Context;

import com.activity.R;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.ImageUtil;

public class GameOverLoadingDialog extends BaseCenterDialog {
    private Context mContext;
    private String set_obtain;
    public GameOverLoadingDialog(Context context,String set_obtain) {
        super(context);
        mContext = context;
        this.set_obtain=set_obtain;
    }
    /**
     * Without an explicit value, set_obtain defaults to "1".
     */
    public GameOverLoadingDialog(Context context) {
        super(context);
        mContext = context;
        this.set_obtain="1";
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_loding;
    }

    @Override
    public void initView() {
        ImageUtil.loadGif(getContext(), findViewById(R.id.iv_loading), R.mipmap.loading);
    }
}
