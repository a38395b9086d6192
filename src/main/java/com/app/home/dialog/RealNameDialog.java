/*
 * Shows a centered dialog for real-name verification. On creation it asks the server for the
 * player's status and then either shows input fields for name and ID number or masked copies of
 * the stored values. initView keeps the submit button disabled until initData's response fills
 * realDataBean, because the click handler reads that bean. A verified player's tap just closes the
 * dialog. Otherwise the tap validates both fields, hides the keyboard, filters repeated taps and
 * calls postData, which notifies the listener and dismisses only when the request succeeds.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.bean.RealDataBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * Both text watchers only restyle the submit button; its enabled state is set solely by the status
 * response.
 */
public class RealNameDialog extends BaseCenterDialog {

    private TextView tv_submit, tv_content_tip;
    private EditText et_user_name, et_user_card;
    private InputMethodManager imm;//软键盘
    private OnClickDialogImp mClickImpl;
    private Context mContext;
    private RealDataBean realDataBean;
    private TextView tv_name_show;
    private TextView tv_card_show;

    public RealNameDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_real_name;
    }

    @Override
    public void initView() {
        tv_submit = findViewById(R.id.tv_submit);
        tv_content_tip = findViewById(R.id.tv_content_tip);
        et_user_name = findViewById(R.id.et_user_name);
        et_user_card = findViewById(R.id.et_user_card);
        tv_name_show = findViewById(R.id.tv_name_show);
        tv_card_show = findViewById(R.id.tv_card_show);
        // Blocks taps until initData succeeds; if that request fails the button stays disabled and
        // the dialog can only be closed by other means.
        tv_submit.setEnabled(false);
        tv_submit.setOnClickListener(v -> {
            // Once the status says verified, the button reads 已实名 and acts only as a close button.
            if (realDataBean.getPlayer().getIsRealName()) {
                dismiss();
            } else {
                String name = et_user_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast("请输入真实姓名");
                    return;
                }
                String card = et_user_card.getText().toString();
                if (TextUtils.isEmpty(card)) {
                    ToastHelper.showToast("请输入身份证");
                    return;
                }
                // Hides the soft keyboard before the request is sent.
                hideKeyboard();
                // The repeat-tap check runs after validation, so taps that fail validation still
                // show their toast every time.
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                postData(name, card);
            }
        });
        // The status request starts before the watchers are attached, and its callback writes to
        // the same views the watchers restyle.
        initData();
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the submit style and white text only when both fields are non-empty; for
                // example, name "A" with an empty card field gives the cancel style with grey
                // text.
                tv_submit.setBackgroundResource(et_user_name.getText().toString().length() > 0 &&
                        et_user_card.getText().toString().length() > 0 ?
                        com.pribenex.app.R.drawable.bg_btn_submit : com.pribenex.app.R.drawable.bg_btn_cancel);
                tv_submit.setTextColor(ContextCompat.getColor(getContext(), et_user_name.getText().toString().length() > 0 &&
                        et_user_card.getText().toString().length() > 0 ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_999999));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Repeats the name field's rule so that editing either field re-evaluates both lengths.
        et_user_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_submit.setBackgroundResource(et_user_name.getText().toString().length() > 0 &&
                        et_user_card.getText().toString().length() > 0 ?
                        com.pribenex.app.R.drawable.bg_btn_submit : com.pribenex.app.R.drawable.bg_btn_cancel);
                tv_submit.setTextColor(ContextCompat.getColor(getContext(), et_user_name.getText().toString().length() > 0 &&
                        et_user_card.getText().toString().length() > 0 ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_999999));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_REALNAME)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        realDataBean = GsonUtils.fromJson(result, RealDataBean.class);
                        tv_content_tip.setText(realDataBean.getTip());
                        // Enabled only here, after realDataBean has been assigned, which keeps the
                        // click handler from reading a null bean.
                        tv_submit.setEnabled(true);
                        if (!realDataBean.getPlayer().getIsRealName()) {
                            tv_name_show.setVisibility(View.GONE);
                            tv_card_show.setVisibility(View.GONE);
                            et_user_name.setVisibility(View.VISIBLE);
                            et_user_card.setVisibility(View.VISIBLE);
                        } else {
                            tv_submit.setText("已实名");
                            tv_name_show.setVisibility(View.VISIBLE);
                            tv_card_show.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the inputs' layout space, so the
                            // masked labels sit where the inputs were.
                            et_user_name.setVisibility(View.INVISIBLE);
                            et_user_card.setVisibility(View.INVISIBLE);
                            String realName = realDataBean.getPlayer().getRealName();
                            // Keeps the first character and masks the rest: "AB" becomes "A*", and
                            // "ABCDE" becomes "A*E". Names of one character are shown unchanged.
                            if (realName.length() == 2) {
                                realName = realName.substring(0, 1) + "*";
                            } else if (realName.length() >= 3) {
                                realName = realName.substring(0, 1) + "*" + realName.substring(realName.length() - 1);
                            }
                            tv_name_show.setText(realName);
                            String cardNo = realDataBean.getPlayer().getRealIdcard();
                            // For values longer than 8 characters, keeps the first and last four:
                            // "123456789012345678" becomes "1234****5678". Values of 8 or fewer
                            // characters are shown in full.
                            if (cardNo.length() > 8) {
                                cardNo = cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4);
                            }
                            tv_card_show.setText(cardNo);
                        }
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * Sends the raw entered values together with the player id; the dialog stays open on failure
     * so the user can correct and retry.
     */
    private void postData(String name, String card) {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHREALNAME)
                .addParams("realName", name)
                .addParams("realIdcard", card)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                        if (mClickImpl != null) {
                            // The listener receives the same strings that were sent, and it is
                            // called only after the server accepts them.
                            mClickImpl.onSubmit(name, card);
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
        // The InputMethodManager is fetched once and cached in imm for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnClickDialogListener(OnClickDialogImp impl) {
        this.mClickImpl = impl;
    }

    /**
     * Callback fired after a successful submission with the submitted name and ID number.
     */
    public interface OnClickDialogImp {
        void onSubmit(String name, String card);
    }
}
