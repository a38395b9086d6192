/*
 * Shows a daily sign-in dialog. On creation it fetches the player's sign-in list, the next sign-in
 * day and whether a claim is allowed, and shows the reward images in a four-column grid. sign_day
 * and is_sign are written by the fetch response and read both by the grid's binding and by the
 * claim button. A claim posts sign_day; on success the result goes to the listener and the dialog
 * closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.SignBean;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class SignDialog extends BaseCenterDialog {

    private ImageView iv_close;
    private TextView tv_sign_btn;
    private OnSignImpl mClickImpl;
    private Context mContext;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<SignBean> mAdapter;

    /**
     * Next sign-in day from the server; grid items whose time is below it are drawn as already
     * claimed.
     */
    private int sign_day = 0;
    /**
     * Stays -1 until the fetch succeeds, so the claim button does nothing before then or after a
     * failed fetch.
     */
    private int is_sign = -1;//0可以签到

    public SignDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_sign_btn = findViewById(R.id.tv_sign_btn);
        rv_content = findViewById(R.id.rv_content);
        GridLayoutManager layout = new GridLayoutManager(mContext, 4);
        mAdapter = new BaseRecyclerAdapter<SignBean>(R.layout.item_sign) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SignBean model, int position) {
                // With sign_day 3, items with time 1 and 2 show getDimg and items from 3 on show
                // getImg; corners are rounded by 8dp converted to pixels.
                holder.imageYuan(mContext, R.id.iv_sign_img, model.getTime() < sign_day ? model.getDimg() : model.getImg(), ScreenUtil.dip2px(8f));
            }
        };
        rv_content.setAdapter(mAdapter);
        rv_content.setLayoutManager(layout);
        initData();
        initListener();
    }

    public void initListener() {
        iv_close.setOnClickListener(v -> dismiss());
        tv_sign_btn.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // Only a status of 0 sends a claim; any other value makes the tap a no-op.
            if (is_sign == 0) {
                getSign();
            }
        });
    }

    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_SIGNIN)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        SignBean.SignData data = GsonUtils.fromJson(result, SignBean.SignData.class);
                        mAdapter.loadMoreData(data.getSigninList(), 0);
                        sign_day = data.getNextSignin();
                        is_sign = data.getIsSignin();
                        // Status 0 gives the claim text, submit style and white text; any other
                        // value gives the signed text, cancel style and grey text.
                        tv_sign_btn.setText(is_sign == 0 ? "领取奖励" : "已签到");
                        tv_sign_btn.setBackgroundResource(is_sign == 0 ? com.pribenex.app.R.drawable.bg_btn_submit : com.pribenex.app.R.drawable.bg_btn_cancel);
                        tv_sign_btn.setTextColor(ContextCompat.getColor(getContext(), is_sign == 0 ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_999999));
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    private void getSign() {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_CLAIMSIGNIN)
                .addParams("signinTime", sign_day + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        SignBean.SignReturnData data = GsonUtils.fromJson(result, SignBean.SignReturnData.class);
                        if (mClickImpl != null) {
                            // The parsed claim result is handed to the listener before the dialog
                            // closes; on failure only a toast is shown and the dialog stays open.
                            mClickImpl.onSubmit(data);
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void setOnClickSubmitListener(OnSignImpl impl) {
        this.mClickImpl = impl;
    }

    public interface OnSignImpl {
        void onSubmit(SignBean.SignReturnData data);
    }
}
