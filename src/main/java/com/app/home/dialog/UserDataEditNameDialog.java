/*
 * Shows a centered dialog for editing the nickname. The input is capped by its drawn width, and on
 * submit the name is sent to the server. On success the dialog updates the cached user info, posts
 * a UserEvent, notifies the listener and closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.home.R;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.event.UserEvent;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

public class UserDataEditNameDialog extends BaseCenterDialog {

    private TextView tv_btn_submit;
    private EditText et_code;
    private OnClickImpl mClickImpl;
    private Context mContext;
    private InputMethodManager imm;//软键盘

    public UserDataEditNameDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_data_edit_name;
    }

    @Override
    public void initView() {
        et_code = findViewById(R.id.et_code);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
        initListener();
        // The cap is a pixel width measured with the field's Paint, not a character count, so wide
        // characters reach it sooner than narrow ones.
        int max_input = ScreenUtil.dip2px(95);
        Paint mPaint = et_code.getPaint();
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // When the text is wider than max_input, the loop walks from the full length downward
            // and keeps the longest prefix that fits. For example, with a 285px limit and 300px of
            // text, trailing characters are dropped until the measured width is at most 285px. The
            // resulting setText re-enters this method, but the text then fits, so nothing more
            // changes. If even the first character is too wide, the loop ends without any prefix
            // fitting and the text is left as it is.
            @Override
            public void afterTextChanged(Editable s) {
                float mCurrentTextLength = mPaint.measureText(s + "");
                if (max_input < mCurrentTextLength) {
                    for (int i = s.length(); i > 0; i--) {
                        mCurrentTextLength = mPaint.measureText(s.subSequence(0, i) + "");
                        if (max_input >= mCurrentTextLength) {
                            et_code.setText(s.subSequence(0, i));
                            // Moves the cursor to the end of the trimmed text.
                            et_code.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void initListener() {
        tv_btn_submit.setOnClickListener(v -> {
            // Here the repeat-tap check comes before validation, so rapid taps on an empty field
            // can be swallowed without a toast.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            String content = et_code.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast("请输入昵称");
                return;
            } else {
                hideKeyboard();
                postNickname("" + content);
            }
        });
    }

    public void postNickname(String nickname) {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_PATCHMODIFYDATA)
                .addParams("nickname", nickname)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                        // The cached user info is updated before the event is posted, so
                        // subscribers that read UserInfoConfig on the event get the new nickname.
                        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                        userInfoBean.setNickname(nickname);
                        UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                        EventBus.getDefault().post(new UserEvent(0));
                        if (mClickImpl != null) {
                            mClickImpl.onSubmit(nickname);
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // The InputMethodManager is fetched once and reused.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Does nothing when no view has focus, since there is then no window token.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnClickSubmitListener(OnClickImpl impl) {
        this.mClickImpl = impl;
    }

    /**
     * Called only after the server accepts the nickname, with the nickname that was sent.
     */
    public interface OnClickImpl {
        void onSubmit(String nickname);
    }
}
