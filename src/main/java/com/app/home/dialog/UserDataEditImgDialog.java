/*
 * Shows a bottom dialog with three choices: take a photo, pick from the album or cancel. Each
 * photo choice reports a numeric code to the listener and then closes the dialog, whether or not a
 * listener is set. Cancel only closes the dialog.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.TextView;

import com.app.home.R;
import com.pribenex.app.dialog.BaseBottomDialog;

public class UserDataEditImgDialog extends BaseBottomDialog {

    private TextView tv_photograph, tv_album, tv_cancel;
    private OnClickImpl mClickImpl;
    private Context mContext;

    public UserDataEditImgDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_data_edit_img;
    }

    @Override
    public void initView() {
        tv_photograph = findViewById(R.id.tv_photograph);
        tv_album = findViewById(R.id.tv_album);
        tv_cancel = findViewById(R.id.tv_cancel);
        initListener();
    }

    public void initListener() {
        tv_cancel.setOnClickListener(v -> dismiss());
        // tv_photograph reports 1 and tv_album reports 2.
        tv_photograph.setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onSubmit(1);
            }
            dismiss();
        });
        tv_album.setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onSubmit(2);
            }
            dismiss();
        });

    }

    public void setOnClickSubmitListener(OnClickImpl impl) {
        this.mClickImpl = impl;
    }

    /**
     * Receives 1 or 2, depending on which option was tapped.
     */
    public interface OnClickImpl {
        void onSubmit(int type);
    }
}
