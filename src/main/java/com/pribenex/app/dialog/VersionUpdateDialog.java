/*
 * Centered update prompt on BaseCenterDialog that uses the dialog_version_update layout to show
 * the supplied text with confirm and cancel buttons. Only confirm notifies the optional
 * IOnDialogClickImpl. Both buttons call UtilMethod.clickBtnMusic and dismiss the dialog.
 */
package com.pribenex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribenex.app.R;
import com.pribenex.app.util.UtilMethod;

public class VersionUpdateDialog extends BaseCenterDialog {
    private Context mContext;
    private TextView tv_content,tv_cancel,tv_submit;
    private String mContent;
    private IOnDialogClickImpl mClickImpl;

    public void setOnClickSubmitListener(IOnDialogClickImpl msgClickImpl){
        mClickImpl=msgClickImpl;
    }

    public VersionUpdateDialog(Context context, String content) {
        super(context);
        mContent = content;
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    public void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        // Null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mContent)) {
            tv_content.setText(mContent);
        }

        tv_submit.setOnClickListener(v -> {
            UtilMethod.clickBtnMusic(getContext());
            if (mClickImpl != null) {
                mClickImpl.onSubmit();
            }
            dismiss();
        });
        // Cancel only closes the dialog; the listener is told nothing about it.
        tv_cancel.setOnClickListener(v -> {
            UtilMethod.clickBtnMusic(getContext());
            dismiss();
        });

    }

    public interface IOnDialogClickImpl {
        void onSubmit();
    }
}
