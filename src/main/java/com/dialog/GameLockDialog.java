/*
 * Lets the player pick one of their cards of a given type (lock or reservation) and hands the
 * chosen card to a listener. The constructor stores the type and display mode, and init configures
 * the window and content view right away. onCreate then runs initView, which wires the buttons,
 * sets the title and calls initData. initData builds the horizontal list, attaches the selection
 * handler and requests the card list from the server. The selected id is shared between the click
 * handler and the row binder, so the check mark follows the last tap.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenex.app.R;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.CardVoucherBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class GameLockDialog extends Dialog {
    private Context mContext;

    private TextView tv_title;
    private RecyclerView rv_content;
    private int data_type;//1-锁机卡 2-预约卡

    private GridLayoutManager gridLayoutManager;
    private String select_voucher_id = "";
    private CardVoucherBean.cardItem select_voucher_map;
    private BaseRecyclerAdapter<CardVoucherBean.cardItem> mAdapter;

    /**
     * Display mode: 0 means a full-width bottom sheet with the vertical layout, and any other
     * value means a centered panel.
     */
    private int show_type;

    public GameLockDialog(@NonNull Context context,int type,int showType) {
        super(context, R.style.LoadingDialogTranslucent);
        this.data_type = type;
        this.show_type = showType;

        // The content view is set here in the constructor, so the views already exist when
        // onCreate calls initView.
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(show_type==0?Gravity.BOTTOM:Gravity.CENTER);
        // 去掉内部默认的padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽高
        lp.windowAnimations = show_type==0?R.style.BottomDialogAnimation:R.style.LoadingDialogTranslucent;
        // In bottom mode the window spans the screen width; otherwise it is fixed at 370dp
        // converted to pixels.
        lp.width = show_type==0?WindowManager.LayoutParams.MATCH_PARENT:ScreenUtil.dip2px(370);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置生效
        dialogWindow.setAttributes(lp);
        setContentView(show_type==0?com.activity.R.layout.dialog_game_lock_vertical:com.activity.R.layout.dialog_game_lock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        tv_title = findViewById(com.activity.R.id.tv_title);

        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Without a selection the dialog only shows a toast and stays open. With a selection
            // the card is passed on and the dialog closes.
            if(select_voucher_map == null){
              ToastHelper.showToast("请选择卡券");
            }else {
                mClickImpl.onSubmit(select_voucher_map);
                dismiss();
            }
        });

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

        // Type 2 gets the reservation title; any other type gets the lock-card title.
        tv_title.setText(data_type==2?"预约卡":"锁机卡");

        initData();
    }

    private void initData() {
        // The list, layout manager and adapter are created only on the first call; later calls
        // reuse them and just reload data.
        if (rv_content==null){
            rv_content = findViewById(com.activity.R.id.rv_content);
            // A one-span horizontal grid lays all cards out in a single scrolling row.
            gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
            rv_content.setLayoutManager(gridLayoutManager);
            mAdapter = new BaseRecyclerAdapter<CardVoucherBean.cardItem>(com.activity.R.layout.item_lock_card) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, CardVoucherBean.cardItem bean, int position) {
                    holder.text(com.activity.R.id.tv_name,bean.getName());
                    // The first card (position 0) hides its expiry line; every other card shows
                    // it.
                    holder.visible(com.activity.R.id.tv_time,position!=0);
                    // An empty expiry time is shown as "无限期" instead of a date.
                    holder.text(com.activity.R.id.tv_time,"有效期:"+(TextUtils.isEmpty(bean.getExpireTime())?"无限期":bean.getExpireTime()));
                    // A row shows the checked icon when its id equals the selected id, so any card
                    // sharing that id is drawn checked.
                    holder.image(com.activity.R.id.iv_img,TextUtils.equals(select_voucher_id,bean.getId())?R.mipmap.check_true:R.mipmap.check_false);
                }
            };
            rv_content.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both the id and the whole item are kept: the id drives the check icons, and the
                // item is what submit passes on. notifyDataSetChanged rebinds every row so the
                // previous check clears.
                select_voucher_id = mAdapter.get(i).getId();
                select_voucher_map = mAdapter.get(i);
                mAdapter.notifyDataSetChanged();
            }
        });

        // A new request goes out each time initData runs, sending the card type as a string and
        // the current player's id.
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_CARD)
                .addParams("type",""+data_type)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String resultTips) {
                        CardVoucherBean mBean = GsonUtils.fromJson(data, CardVoucherBean.class);
                        // The parsed card list is given to the adapter, which fills the row.
                        mAdapter.loadMoreData(mBean.getCardList(),0);

                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure only the message is shown, and the list keeps whatever it
                        // held before.
                        ToastHelper.showToast(msg);
                    }
                });
    }


    /**
     * Callback that receives the card chosen when submit is pressed.
     */
    public interface OnLockDialogImpl{
        void onSubmit(CardVoucherBean.cardItem selectItem);
    }

    private OnLockDialogImpl mClickImpl;
    public void setOnLockDialogListener(OnLockDialogImpl mClickImpl){
        this.mClickImpl = mClickImpl;
    }
}
