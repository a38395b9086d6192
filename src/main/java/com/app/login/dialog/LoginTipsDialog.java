/*
 * Shows a centered consent dialog before login, with two tappable agreement titles inside the
 * message, and reports which button the user pressed. The overridden initLayoutId supplies the
 * layout, and initView looks up the three text views, builds the message and wires the buttons.
 * The listener is stored through setOnClickSubmitListener and read only when a button is clicked,
 * so it may be set after the dialog is built. With no listener, both buttons just close the
 * dialog. A tap on a title opens the detail screen, unless RepeatClickUtil reports a repeated tap.
 */
package com.app.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.login.R;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.ChatMessageSpannableStr;
import com.pribenex.app.util.RepeatClickUtil;

public class LoginTipsDialog extends BaseCenterDialog {
    private TextView tv_content, tv_cancel, tv_submit;
    private Context mContext;
    /**
     * May be null; both button handlers check it before calling.
     */
    private OnLoginTipImpl mClickImpl;

    public void setOnClickSubmitListener(OnLoginTipImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public LoginTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_login_tip;
    }

    @Override
    public void initView() {
        // Back presses and taps outside are both disabled, so in this code the dialog only closes
        // through the two buttons, and a set listener hears exactly one of onCancel or onAgree.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);

        // Runs after the lookups above because it writes into tv_content.
        initText();

        // The callback runs before dismiss, so it executes while the dialog is still showing.
        tv_cancel.setOnClickListener(view -> {
            if (null != mClickImpl) {
                mClickImpl.onCancel();
            }
            dismiss();
        });

        tv_submit.setOnClickListener(view -> {
            if (null != mClickImpl) {
                mClickImpl.onAgree();
            }
            dismiss();
        });
    }

    private void initText() {
        // Chains plain segments in black with two clickable titles and builds a single
        // CharSequence for tv_content.
        CharSequence messageInfo = new ChatMessageSpannableStr.Builder().append("欢迎使用 \u201C" + mContext.getString(com.pribenex.app.R.string.app_name) + "\u201D app，我们非常重视您的个人信息和隐私保护。在您使用服务之前，请仔细阅读", ContextCompat.getColor(mContext, com.pribenex.app.R.color.black))
                .appendClick(" 《用户协议》 ", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // 105 and 106 are passed on as the agreement id for the detail screen. The
                        // two clickable spans differ only in this number and the title.
                        lookInfo(105, "用户协议");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws each title in the link color with no underline, overriding the
                        // default span style.
                        ds.setColor(ContextCompat.getColor(mContext, com.pribenex.app.R.color.color_0F57F3));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和", ContextCompat.getColor(mContext, com.pribenex.app.R.color.black))
                .appendClick(" 《隐私政策》 ", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        lookInfo(106, "隐私政策");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.pribenex.app.R.color.color_0F57F3));
                        ds.setUnderlineText(false);
                    }
                })
                .append("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。", ContextCompat.getColor(mContext, com.pribenex.app.R.color.black))
                .build()
                .getMessageInfo();
        // LinkMovementMethod is what lets ClickableSpan receive taps; without it the titles would
        // not respond. The transparent highlight stops a colored block from staying on a tapped
        // title.
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(messageInfo);
    }

    private void lookInfo(int agreementId, String title) {
        // A tap that RepeatClickUtil reports as a double click opens nothing.
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        // The id is sent as a string, so 105 becomes "105".
        WebViewDetailsActivity.start(mContext, 0, title, agreementId + "");
    }

    /**
     * onCancel comes from tv_cancel and onAgree from tv_submit, and each is followed by dismiss.
     */
    public interface OnLoginTipImpl {
        void onCancel();

        void onAgree();
    }
}
