/*
 * Shows a bottom dialog that lists the player's coupon cards, led by a "no coupon" entry, and
 * returns the one chosen. initView sets up the list adapter and click handlers, then initData
 * posts the playerId to HALL_RECHARGE_CARD. On success it builds the list, points select_card at
 * the entry whose id matches the cardId passed in, and loads the adapter. Tapping a row moves
 * select_card and redraws the check marks. Submit passes the card at select_card to OnClickImpl
 * and closes.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CardBean;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseBottomDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.LinkedList;
import java.util.List;

public class PayRechargeSelectCardDialog extends BaseBottomDialog {

    private Context mContext;
    private ImageView iv_close;
    private TextView tv_btn_submit;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<CardBean>  mAdapter;

    private OnClickImpl mClickImpl;
    private String cardId;
    /**
     * Index into the adapter list; 0 is the no-coupon entry, and it stays 0 when no id matches.
     */
    private int select_card = 0;

    public PayRechargeSelectCardDialog(Context context, String cardId) {
        super(context);
        this.mContext = context;
        this.cardId = cardId;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_recharge_select_card;
    }

    @Override
    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
        rv_content = findViewById(R.id.rv_content);

        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<CardBean>(R.layout.item_select_card) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CardBean card, int i) {
                holder.text(R.id.tv_name, card.getName());
                // Row 0 is the no-coupon entry prepended in initData, so it shows no validity
                // line.
                holder.visible(R.id.tv_time, i != 0);
                holder.text(R.id.tv_time, "有效期:" + (TextUtils.isEmpty(card.getExpireTime()) ? "无限期" : card.getExpireTime()));
                holder.image(R.id.iv_img, select_card == i ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_card = position;
                // Rebinding every row clears the check on the previously selected row.
                mAdapter.notifyDataSetChanged();
            }
        });
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        tv_btn_submit.setOnClickListener(view -> {
            // With an empty list, whether the request failed or has not returned yet, submit only
            // closes and sends no card.
            if(mClickImpl != null && mAdapter != null && mAdapter.getCount() > 0) {
                mClickImpl.onSubmit(mAdapter.get(select_card));
            }
            dismiss();
        });
        initData();
    }

    private void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_RECHARGE_CARD)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        CardBean.CardData cardData = GsonUtils.fromJson(result, CardBean.CardData.class);
                        List<CardBean> allList = new LinkedList<>();

                        // Its id "0" equals PayRechargeDialog's default cardId, so this entry is
                        // preselected when no card has been chosen.
                        allList.add(new CardBean("0", "不使用优惠券", "0", "0", "0", ""));
                        allList.addAll(cardData.getDiscountCardList());
                        for(int i=0; i < allList.size(); i++) {
                            // Ids are compared as ints after convertInt; if several entries match,
                            // the last one wins.
                            if(UtilMethod.convertInt(allList.get(i).getId()) == UtilMethod.convertInt(cardId)) {
                                select_card = i;
                            }
                        }
                        mAdapter.loadMoreData(allList, 0);
                    }

                    @Override
                    public void onFailure(String err, String code) {
                        // On failure the error is shown and the list stays as it was, so submit
                        // then sends nothing.
                        ToastHelper.showToast(err);
                    }
                });
    }

    public void setOnClickSubmitListener(OnClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnClickImpl {
        void onSubmit(CardBean card);
    }

}
