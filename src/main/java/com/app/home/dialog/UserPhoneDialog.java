/*
 * Centered dialog that binds a phone number to the current player, or changes an already bound one
 * in two stages. For a bound player, the first code goes to the stored old number and is checked
 * by the verify request. A successful check keeps that code in phone_code and reopens the field
 * for a new number. The bind request then sends phone_code ("0" when nothing was bound) with the
 * new number and its code, updates the cached user info, posts PhoneEvent and dismisses. A
 * 60-second send cooldown survives reopening through send timestamps kept in preferences.
 */
package com.app.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.event.PhoneEvent;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.AppConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.XPreferencesUtils;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

public class UserPhoneDialog extends BaseCenterDialog {
    /**
     * Created on the thread that builds the dialog, so timeRunnable and its view updates run on
     * that thread.
     */
    private final Handler handlers = new Handler();
    private ImageView iv_close;
    private EditText et_phone, et_code;
    private InputMethodManager imm;
    private TextView tv_title, tv_btn_code, tv_btn_phone;
    private OnClickImpl mClickImpl;
    private Context mContext;
    /**
     * Holds the code accepted by the old-phone verify step. "0" means that step has not passed;
     * this decides both button branches and is sent as code to the bind request.
     */
    private String phone_code = "0";
    private long timeNum = 60;
    /**
     * Counts timeNum down once per second on the main-thread handler; at 0 it re-enables the send
     * button. Posting is always preceded by removeCallbacks so only one chain runs, and closing the
     * dialog stops it (a reopened dialog resumes from the saved send time).
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeNum <= 0) {
                tv_btn_code.setEnabled(true);
                tv_btn_code.setText("发送验证码");
            } else {
                timeNum--;
                tv_btn_code.setText(timeNum + "s");
                handlers.postDelayed(this, 1000);
            }
        }
    };

    public UserPhoneDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the runnable would keep rescheduling itself and updating views of a
        // stopped dialog.
        handlers.removeCallbacks(timeRunnable);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_phone;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_title = findViewById(R.id.tv_title);
        tv_btn_code = findViewById(R.id.tv_btn_code);
        tv_btn_phone = findViewById(R.id.tv_btn_phone);

        // A bound player sees the old number locked in and gets the cooldown from the old-phone
        // send time. An unbound player gets the last number a code was sent to and the new-phone
        // send time.
        if (UserInfoConfig.getInstance().getUserInfo().getIsBindPhone()) {
            tv_title.setText("更换手机");
            et_phone.setHint("请输入原手机号");
            et_phone.setText(UserInfoConfig.getInstance().getUserInfo().getPhone());
            et_phone.setEnabled(false);

            // Gives whole seconds since the last send. With no saved time, the default 0 makes
            // this the seconds since the epoch, far above 60, so no countdown starts.
            timeNum = (System.currentTimeMillis() - XPreferencesUtils.getLongValue(mContext, AppConfig.USER_PHONE_YUAN_TIME, 0)) / 1000;
        } else {
            et_phone.setText(XPreferencesUtils.getStringValue(mContext, AppConfig.USER_PHONE_NUM, ""));

            timeNum = (System.currentTimeMillis() - XPreferencesUtils.getLongValue(mContext, AppConfig.USER_PHONE_TIME, 0)) / 1000;
        }

        // Example: a send 25 s ago gives 60 - 25 = 35, and the first run of timeRunnable shows
        // 34s. Exactly 60 s gives 0, and the runnable just re-enables the button.
        if (timeNum <= 60) {
            tv_btn_code.setEnabled(false);
            timeNum = 60 - timeNum;
            handlers.removeCallbacks(timeRunnable);
            handlers.post(timeRunnable);

        }

        initListener();
    }

    public void initListener() {
        iv_close.setOnClickListener(view -> dismiss());

        tv_btn_code.setOnClickListener(view -> {
            // A click that RepeatClickUtil reports as a repeat is ignored, so one tap sends one
            // request.
            if (RepeatClickUtil.isDoubleClick()) return;

            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showToast("请输入手机号");
                return;
            }
            hideKeyboard();

            // Stores the send time under the key for the current stage, which initView reads back.
            // The new-number path also stores the number, so an unbound player's reopened dialog
            // refills it.
            if (phone_code.equals("0") && UserInfoConfig.getInstance().getUserInfo().getIsBindPhone()) {//已绑定过，原手机发验证码
                XPreferencesUtils.saveLong(mContext, AppConfig.USER_PHONE_YUAN_TIME, System.currentTimeMillis());
            } else {
                XPreferencesUtils.saveString(mContext, AppConfig.USER_PHONE_NUM, phone);
                XPreferencesUtils.saveLong(mContext, AppConfig.USER_PHONE_TIME, System.currentTimeMillis());
            }

            // The button stays disabled until the countdown ends, whether or not the request
            // succeeds.
            tv_btn_code.setEnabled(false);
            getPostPhoneCodeData(phone);
        });

        tv_btn_phone.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) return;

            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showToast("请输入手机号");
                return;
            }

            String code = et_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast("请输入验证码");
                return;
            }
            hideKeyboard();

            // While phone_code is still "0" for a bound player, the code belongs to the old phone
            // and is only verified. Otherwise it completes the bind of the typed number.
            if (phone_code.equals("0") && UserInfoConfig.getInstance().getUserInfo().getIsBindPhone()) {//原手机
                getPostPhoneData(code);
            } else {//新手机
                getPostBindPhoneData(phone, code);
            }
        });
        // Starts with the inactive look. The style is only visual: clicks still reach the handler
        // above, which checks the fields itself.
        setBtnStyle(false);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from both fields on every edit of either, so clearing one greys the
                // button again.
                setBtnStyle(et_phone.getText().toString().length() > 0 && et_code.getText().toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnStyle(et_phone.getText().toString().length() > 0 && et_code.getText().toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void getPostPhoneCodeData(String phone) {
        //开始倒计时
        timeNum = 60;
        // The countdown starts before the request is sent, so a failed request still holds the
        // 60-second cooldown.
        handlers.removeCallbacks(timeRunnable);
        handlers.post(timeRunnable);

        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_SENDCODE)
                .addParams("phone", phone)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Verifies the code sent to the old phone. On success the dialog moves to the new-number
     * stage: phone_code takes the code, the phone field is cleared and unlocked, and the countdown
     * is cancelled with the send button re-enabled. This lets a code for the new number be
     * requested at once.
     */
    public void getPostPhoneData(String code) {

        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PHONEVERIFY)
                .addParams("code", code)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                        XPreferencesUtils.remove(mContext, AppConfig.USER_PHONE_NUM);

                        phone_code = code;
                        tv_title.setText("更换手机");
                        et_phone.setHint("请输入新手机号");
                        et_phone.setText("");
                        et_phone.setEnabled(true);
                        handlers.removeCallbacks(timeRunnable);
                        tv_btn_code.setEnabled(true);
                        tv_btn_code.setText("发送验证码");
                        et_code.setText("");
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }


    /**
     * Sends phone_code as the old-phone proof alongside the new number and its code. On success it
     * writes the number into the cached user info, posts PhoneEvent, calls the submit listener if
     * one is set, then dismisses.
     */
    public void getPostBindPhoneData(String phone, String newCode) {

        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PATCHBINDPHONE)
                .addParams("code", phone_code)
                .addParams("newPhone", phone)
                .addParams("newCode", newCode)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                        userInfoBean.putPhone(phone);
                        UserInfoConfig.getInstance().setUserInfo(userInfoBean);

                        EventBus.getDefault().post(new PhoneEvent());
                        if (mClickImpl != null) {
                            mClickImpl.onSubmit();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Switches the submit button between the submit and cancel drawables and text colours; it
     * never enables or disables it.
     */
    private void setBtnStyle(boolean active) {
        tv_btn_phone.setBackgroundResource(active ? com.pribenex.app.R.drawable.bg_btn_submit : com.pribenex.app.R.drawable.bg_btn_cancel);
        tv_btn_phone.setTextColor(ContextCompat.getColor(getContext(), active ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_999999));
    }

    // 隐藏当前焦点处的软键盘
    private void hideKeyboard() {
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // With no focused view there is no window token to hide from, so nothing happens.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Only one listener is held, and a later call replaces it. It is invoked only after a
     * successful bind.
     */
    public void setOnClickSubmitListener(OnClickImpl listener) {
        mClickImpl = listener;
    }

    public interface OnClickImpl {
        void onSubmit();
    }
}
