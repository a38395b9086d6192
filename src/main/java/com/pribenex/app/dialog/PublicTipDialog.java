/*
 * Bottom-anchored tip dialog on BaseBottomDialog using the same dialog_public_tip layout: a title,
 * a message and up to two buttons, with texts from the constructor applied in initView. Each
 * button calls UtilMethod.clickBtnMusic, then the optional ClickImpl, and then dismisses.
 */
package com.pribenex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribenex.app.R;
import com.pribenex.app.util.UtilMethod;

public class PublicTipDialog extends BaseBottomDialog {
    private Context mContext;
    private TextView tv_content,tv_title,tv_cancel,tv_submit;
    private ClickImpl mClickImpl;
    private String title,content,cancel_name,submit_name;

    /**
     * Sets a default title and default button labels; only the message varies.
     */
    public PublicTipDialog(Context context, String str) {
        super(context);
        mContext=context;
        title = "提示";
        content=str;
        cancel_name="取消";
        submit_name="确认";
    }

    public PublicTipDialog(Context context, String title, String str, String cancel_name, String submit_name) {
        super(context);
        mContext=context;
        this.title=title;
        content=str;
        this.cancel_name=cancel_name;
        this.submit_name=submit_name;

    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_public_tip;
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        // A null or empty label hides that button; for example, an empty cancel_name leaves only
        // the confirm button.
        tv_cancel.setVisibility(TextUtils.isEmpty(cancel_name)?View.GONE:View.VISIBLE);
        tv_submit.setVisibility(TextUtils.isEmpty(submit_name)?View.GONE:View.VISIBLE);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancel_name);
        tv_submit.setText(submit_name);

        tv_submit.setOnClickListener(v -> {
            UtilMethod.clickBtnMusic(getContext());
            // The callback runs before dismiss, so the dialog is still showing while it runs;
            // without a listener the button only closes the dialog.
            if(mClickImpl!=null){
                mClickImpl.onSubmit();
            }
            dismiss();
        });

        tv_cancel.setOnClickListener(v -> {
            UtilMethod.clickBtnMusic(mContext);
            if(mClickImpl!=null){
                mClickImpl.onCancel();
            }
            dismiss();
        });

    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setDialogClickListener(ClickImpl msgClickImpl){
        mClickImpl=msgClickImpl;
    }

    public interface  ClickImpl{
       void onSubmit();
       void onCancel();
    }
}
