/*
 * Shows one mail item: title, content, time, an optional cost row, and a button whose label and
 * look depend on the item's receive value. When receive is 0, the button posts the claim request
 * and closes; otherwise it only closes. Opening a mail whose state is 2 and receive is 1 posts the
 * same request at once, with no tap. postData sends the mail id and the player id, and its
 * listener is the only signal the caller gets that the request worked.
 */
package com.app.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.bean.MailBoxBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class LookMailBoxDialog extends BaseCenterDialog {
    private Context mContext;
    private MailBoxBean.MailBoxItem mail;
    private ImageView iv_close;
    private LinearLayout ll_receive_cost;
    private TextView tv_btn_submit,tv_title,tv_content,tv_time,tv_cost_num;

    private OnDialogImp mDialogImp;

    public LookMailBoxDialog(Context context, MailBoxBean.MailBoxItem mail) {
        super(context);
        this.mContext = context;
        this.mail = mail;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_look_mail_box;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        ll_receive_cost = findViewById(R.id.ll_receive_cost);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_time = findViewById(R.id.tv_time);
        tv_cost_num = findViewById(R.id.tv_cost_num);
        // The cost row shows only for a cost above 0; a zero or negative cost hides it.
        ll_receive_cost.setVisibility(mail.getCost()>0?View.VISIBLE:View.GONE);
        // A bare int would select TextView.setText(int), which reads its argument as a string
        // resource id. The empty-string prefix turns the number into text instead.
        tv_cost_num.setText(""+mail.getCost());
        tv_title.setText(mail.getName());
        tv_content.setText(mail.getContent());
        tv_time.setText(mail.getTime());
        // A receive value of 0 picks the first label, the submit background and white text. Any
        // other value picks the second label, the cancel background and grey text.
        tv_btn_submit.setText(mail.getReceive()==0?"领取奖励":"确定");
        tv_btn_submit.setBackgroundResource(mail.getReceive()==0?com.pribenex.app.R.drawable.bg_btn_submit:com.pribenex.app.R.drawable.bg_btn_cancel);
        tv_btn_submit.setTextColor(ContextCompat.getColor(getContext(),mail.getReceive()==0?com.pribenex.app.R.color.white:com.pribenex.app.R.color.color_999999));
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        tv_btn_submit.setOnClickListener(view -> {
               if(mail.getReceive()==0){//已读点击领取
                   postData();
               }
               // dismiss runs right after postData starts, without waiting for a response. The
               // callback still arrives later and reaches the listener after the dialog is gone.
               dismiss();
        });
        // This request runs inside initView with no tap. Because receive is 1 here, the button
        // keeps the non-zero style and only closes.
        if(mail.getState()==2&&mail.getReceive()==1){
            postData();//直接领取
        }
    }

    /**
     * The listener is told only on success; a failure is shown as a toast, and the caller sees no
     * change.
     */
    public void postData(){
            BaseOkHttpUtil.post()
                    .url(URLConfig.HALL_PATCHPLAYERMAIL)
                    .addParams("id",mail.getId())
                    .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                    .build()
                    .execute(new MyCallback(){

                        @Override
                        public void onSuccess(String data, String msg) {

                            // data and msg are ignored; only the fact that the request succeeded
                            // reaches the caller.
                            if(mDialogImp!=null){
                                mDialogImp.onSubmit();
                            }
                        }

                        @Override
                        public void onFailure(String message, String code) {
                            ToastHelper.showToast(message);
                        }
                    });
    }

    public void setOnDialogListener(OnDialogImp clickImpl) {
        this.mDialogImp = clickImpl;
    }

    public interface OnDialogImp {
        void onSubmit();
    }
}
