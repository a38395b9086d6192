/*
 * A centred confirm/cancel tip dialog. Each constructor sets its texts and decides which buttons
 * appear, and initView applies those fields to the views and wires the buttons. A click calls the
 * optional listener first and then dismisses the dialog. With no listener set, either button
 * simply closes it.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.activity.R;
import com.pribenex.app.dialog.BaseCenterDialog;

public class TipsDialog extends BaseCenterDialog {
    private Context mContext;
    private OnPublicTipImpl mClickImpl;

    /**
     * These defaults are used unless a constructor replaces them.
     */
    private String title_name = "提示";
    private String submit_name = "确认";
    private String cancel_name = "取消";
    private String content = "";
    private int content_size = 15;
    private boolean is_submit = true;
    private boolean is_cancel = true;
    private boolean is_content = true;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_submit;

    /**
     * Optional; it can be set at any time before a button is pressed.
     */
    public void setOnClickSubmitListener(OnPublicTipImpl listener) {
        mClickImpl = listener;
    }

    /**
     * Shows a fixed title and question with both buttons.
     */
    public TipsDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        title_name = "确定下机";
        content = "是否确认下机？";
    }

    /**
     * Shows only the submit button, with the default label, under the default title.
     */
    public TipsDialog(@NonNull Context context,String content) {
        super(context);
        this.mContext = context;
        this.content = content;
        is_cancel = false;
    }

    /**
     * Shows both buttons, with a caller-chosen title, content and submit label.
     */
    public TipsDialog(@NonNull Context context, String title_name , String content,String submit_name) {
        super(context);
        this.mContext = context;
        this.title_name = title_name;
        this.content = content;
        is_cancel = true;
        is_submit = true;
        this.submit_name = submit_name;
        content_size = 15;
    }

    /**
     * The caller decides which buttons show, and the title stays at its default.
     */
    public TipsDialog(@NonNull Context context, String content,boolean is_submit,boolean is_cancel) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.is_submit = is_submit;
        this.is_cancel = is_cancel;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);

        tv_title.setText(title_name);
        if (is_content) {
            tv_content.setText(content);
            tv_content.setTextSize(content_size);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        // A hidden button never gets a listener, so its callback cannot fire.
        if (is_cancel) {
            tv_cancel.setText(cancel_name);
            tv_cancel.setOnClickListener(v -> {
                if (mClickImpl != null){
                    mClickImpl.onCancel();
                }
                dismiss();
            });
        }else {
            tv_cancel.setVisibility(View.GONE);
        }
        if (is_submit) {
            tv_submit.setText(submit_name);
            tv_submit.setOnClickListener(v -> {
                if (mClickImpl != null){
                    mClickImpl.onSubmit();
                }
                dismiss();
            });
        }else {
            tv_submit.setVisibility(View.GONE);
        }
    }

    /**
     * In the shown code, onCancel fires only from the cancel button.
     */
    public interface OnPublicTipImpl {
        void onSubmit();

        void onCancel();

    }
}
