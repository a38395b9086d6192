/*
 * Lists the player's recharge orders, filtered by the state code given to getInstance, as a paged
 * list with pull-to-refresh and load-more. Each request posts the player id, the state and the
 * page. The parsed recharge list goes to the adapter with the page number. pageNum is the state
 * shared between the listener, which resets or advances it, and the callbacks, which read it or
 * step it back on failure. Each row maps the order's numeric state to a label and a colour.
 */
package com.app.home.fragment;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.RechargeBean;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class UserPayCostFragment extends BaseFragment {
    private RecyclerView rv_content;
    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<RechargeBean.RechargeLogBean> mItemAdapter;

    private int data_type;
    private int pageNum = 0;

    public static UserPayCostFragment getInstance(int data_type) {
        UserPayCostFragment fragment = new UserPayCostFragment();
        // data_type is sent to the server as the "state" parameter.
        fragment.data_type = data_type;
        return fragment;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_pay_cost;
    }

    @Override
    public void initView() {
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_content.setAdapter(mItemAdapter = new BaseRecyclerAdapter<RechargeBean.RechargeLogBean>(R.layout.item_user_pay_cost) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RechargeBean.RechargeLogBean data, int position) {
                holder.text(R.id.tv_order_no,"订单号："+data.getNo());
                TextView tv_order_state = holder.getView(R.id.tv_order_state);
                // State 0 shows 已完成, 1 shows 已取消, and any other value, 2 included, shows 待支付.
                tv_order_state.setText(data.getState()==0?"已完成":data.getState()==1?"已取消":"待支付");
                // Only state 2 gets colour d42623; all other values use 999999. So a state of 3
                // shows 待支付 in gray.
                tv_order_state.setTextColor(ContextCompat.getColor(getContext(),data.getState()==2?com.pribenex.app.R.color.color_d42623: com.pribenex.app.R.color.color_999999));
                holder.text(R.id.tv_order_name,data.getContent());
                // The amount is prefixed with ￥, for example num 12 shows "￥12".
                holder.text(R.id.tv_order_price,"￥"+data.getNum());
                holder.text(R.id.tv_order_num,data.getBuynum());
                holder.text(R.id.tv_order_time,data.getCreate_time());
                holder.text(R.id.tv_tc_num,data.getGetNum());
                holder.text(R.id.tv_zc_num,data.getGiftNum());
                holder.text(R.id.tv_allget_num,data.getAllgetNum());
            }
        });
    }

    @Override
    public void initData() {
        // The player id, the state filter and the page go out as strings.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_COSTRECHARGE)
                .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                .addParams("state",data_type+"")
                .addParams("page",pageNum+"")
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String msg) {
                RechargeBean.RechargeLogData bean = GsonUtils.fromJson(body, RechargeBean.RechargeLogData.class);
                // pageNum is read when the reply arrives, not when the request was sent.
                mItemAdapter.loadMoreData(bean.getRechargeList(),pageNum);
                // Both animations are ended because the callback does not know which gesture
                // started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String errorMsg, String code) {
                ToastHelper.showToast(errorMsg);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) {
                    pageNum--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and onFailure undoes it. For example, 1
                // becomes 2, and a failure returns it to 1.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 0.
                pageNum = 0;
                initData();
            }
        });
    }
}
