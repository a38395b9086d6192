/*
 * Centered confirm dialog on BaseCenterDialog that shows a title, a message and up to two buttons
 * from the dialog_public_tip layout. The texts are held from the constructor and applied in
 * initView. Each button reports to an optional ClickImpl and then closes the dialog.
 */
package com.pribenex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribenex.app.R;

public class PublicTipCenterDialog extends BaseCenterDialog {
    private Context mContext;
    private TextView tv_content,tv_title,tv_cancel,tv_submit;
    private ClickImpl mClickImpl;
    private String title,content,cancel_name,submit_name;

    /**
     * Fills in a default title and default button labels, so only the message has to be given.
     */
    public PublicTipCenterDialog(Context context, String str) {
        super(context);
        mContext=context;
        title="提示";
        content=str;
        cancel_name="取消";
        submit_name="确认";
    }

    public PublicTipCenterDialog(Context context, String title,String str,String cancel_name,String submit_name) {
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
        // A null or empty label hides its button, so passing an empty cancel_name leaves a single
        // confirm button.
        tv_cancel.setVisibility(TextUtils.isEmpty(cancel_name)?View.GONE:View.VISIBLE);
        tv_submit.setVisibility(TextUtils.isEmpty(submit_name)?View.GONE:View.VISIBLE);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancel_name);
        tv_submit.setText(submit_name);

        tv_submit.setOnClickListener(v -> {
            // The listener is read at click time, so it may be set after the dialog is shown; each
            // button dismisses the dialog with or without one.
            if(mClickImpl!=null){
                mClickImpl.onSubmit();
            }
            dismiss();
        });

        tv_cancel.setOnClickListener(v -> {
            if(mClickImpl!=null){
                mClickImpl.onCancel();
            }
            dismiss();
        });

    }

    /**
     * 修改取消按钮文字
     * @param text
     */
    public void setBtnText(String text){
        // tv_cancel exists only after initView has run, so calling this earlier throws a
        // NullPointerException.
        tv_cancel.setText(text);
    }
    public void setDialogClickListener(ClickImpl msgClickImpl){
        mClickImpl=msgClickImpl;
    }

    public interface  ClickImpl{
       void onSubmit();
       void onCancel();
    }
}
