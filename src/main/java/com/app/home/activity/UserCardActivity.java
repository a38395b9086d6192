/*
 * Lists the player's discount cards and reloads them on pull-down. initData posts the player id to
 * the recharge-card endpoint and passes the reply's card list to the adapter built in initView.
 * initListener uses initData as the refresh action, so a pull-down sends the same request again.
 * Both callbacks call finishRefresh, so the refresh indicator stops whether the request succeeds
 * or fails. Tapping any card posts MainChangeEvent(1) on the default EventBus and closes the
 * screen.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CardBean;
import com.app.home.event.MainChangeEvent;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

public class UserCardActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvUserCard;

    private BaseRecyclerAdapter<CardBean> mAdapter;

    public static void start(Context pThis) {
        pThis.startActivity(new Intent(pThis, UserCardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_card;
    }

    @Override
    public void initView() {
        setTitle("我的卡券");
        mRefreshLayout = findViewById(R.id.mRefreshLayout);

        rvUserCard = findViewById(R.id.rvUserCard);
        rvUserCard.setLayoutManager(new LinearLayoutManager(mContext));
        rvUserCard.setAdapter(mAdapter = new BaseRecyclerAdapter<CardBean>(R.layout.item_card) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CardBean model, int position) {

                holder.text(R.id.tv_card_name, model.getName());
                holder.image(UserCardActivity.this.mContext, R.id.iv_card_icon, model.getImg());
                // An empty or null expire time is shown as unlimited validity instead of a blank
                // date.
                holder.text(R.id.tv_card_time, "有效期:" + (TextUtils.isEmpty(model.getExpireTime()) ? "无限期" : model.getExpireTime()));
            }
        });
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_RECHARGE_CARD)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String pResponse, String pMsg) {
                        CardBean.CardData mData = GsonUtils.fromJson(pResponse, CardBean.CardData.class);
                        mAdapter.loadMoreData(mData.getDiscountCardList(), 0);
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(String pMsg, String pCode) {
                        ToastHelper.showToast(pMsg);
                        // Without this, the pull-down indicator would keep spinning after a failed
                        // request. The adapter is not touched here, so the previously shown cards
                        // stay on screen.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        // mAdapter is assigned in initView, so this needs initView to have run first. Every card
        // leads to the same action; the tapped position and id are not used.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pView, View pItem, int pPosition, long pId) {
                if (RepeatClickUtil.isDoubleClick()) return;

                // The same event is posted by the member center button, so both screens hand
                // control back in the same way.
                EventBus.getDefault().post(new MainChangeEvent(1));
                finish();
            }
        });
    }
}
