/*
 * Lets the player enter a code and redeem it. initView binds the input and the button, then wires
 * the click. A click is ignored on a rapid repeat and refused with a toast on empty input;
 * otherwise it hides the keyboard and posts the code with the current player id. On success the
 * returned wallet is merged into the cached user info, saved back and announced through EventBus,
 * and the optional listener is told before the dialog closes. On failure only a toast is shown,
 * and the dialog stays open for another try.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.home.R;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.event.UserEvent;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

public class GiftCodeDialog extends BaseCenterDialog {
    private Context mContext;
    private EditText et_code;
    private TextView tv_btn_submit;

    private OnClickImpl mClickImpl;
    private InputMethodManager imm;

    public GiftCodeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_gift_code;
    }

    @Override
    public void initView() {
        et_code = findViewById(R.id.et_code);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
        initListener();
    }

    /**
     * 初始化监听
     */
    public void initListener(){
        tv_btn_submit.setOnClickListener(view -> {
            if(RepeatClickUtil.isDoubleClick()){
                return ;
            }
            String code = et_code.getText().toString();
            if(TextUtils.isEmpty(code)){
                ToastHelper.showToast("请输入礼包码");
                return ;
            }
            hideKeyboard();//隐藏键盘
            getPostCodeData(code);
        });
    }

    /**
     * 提交礼包码
     * @param codeNum
     */
    public void getPostCodeData(String codeNum){
            BaseOkHttpUtil.post()
                    .url(URLConfig.PLAYER_PUTREDEMPTIONCODE)
                    .addParams("codeNum",codeNum)
                    .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                    .build()
                    .execute(new MyCallback(){

                        @Override
                        public void onSuccess(String data, String msg) {
                            // Only the wallet of the returned object is used. It is copied into
                            // the cached user info, which is stored again before UserEvent is
                            // posted, so subscribers that reread UserInfoConfig see the new
                            // balance.
                            UserInfoBean userInfoBean = GsonUtils.fromJson(data,UserInfoBean.class);
                            UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                            userInfo.putMoney(userInfoBean.getPlayerWalle());
                            UserInfoConfig.getInstance().setUserInfo(userInfo);
                            EventBus.getDefault().post(new UserEvent(0));//刷新用户信息
                            ToastHelper.showToast(msg);
                            // The listener is optional and runs before dismiss, so it is called
                            // while the dialog is still showing.
                            if(mClickImpl!=null){
                                mClickImpl.onSubmit();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(String message, String code) {
                                // The dialog is left open and the typed code is kept, so the user
                                // can correct it and resubmit.
                                ToastHelper.showToast(message);
                        }
                    });
    }

    /**
     * Looks up the input manager once and keeps it. When no view has focus there is no window
     * token to use, so nothing is hidden.
     */
    private void hideKeyboard() {
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void setOnClickSubmitListener(OnClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnClickImpl {
        void onSubmit();
    }
}
