/*
 * Lists the player's cost records, a page at a time, in a RecyclerView inside a
 * SmartRefreshLayout. Each request posts type 1, the action given to getInstance, the current page
 * and the player id. The reply goes to the adapter's loadMoreData along with the page number.
 * Pull-to-refresh resets pageNum to 0 and load-more advances it, and both then call initData.
 * pageNum is the only state the listener and the callbacks share, and either callback ends both
 * the refresh and the load-more animations.
 */
package com.app.home.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.UserCostBean;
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

public class UserCostFragment extends BaseFragment {

    private RecyclerView rvUserCost;
    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<UserCostBean.costLogItem> mAdapter;

    private String action;
    private int pageNum = 0;

    public static UserCostFragment getInstance(String action){
        UserCostFragment fragment = new UserCostFragment();
        // action is set on the field directly; getInstance is the only place shown that gives it a
        // value.
        fragment.action = action;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_cost;
    }

    @Override
    public void initView() {
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rvUserCost = ftView.findViewById(R.id.rvUserCost);

        rvUserCost.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUserCost.setAdapter(mAdapter = new BaseRecyclerAdapter<UserCostBean.costLogItem>(R.layout.item_cost) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserCostBean.costLogItem data, int position) {
                holder.text(R.id.tv_name,data.getContent());
                holder.text(R.id.tv_time,data.getCreateTime());
                // The operation flag picks the sign. For example, operation true with num 5 shows
                // "+5", and operation false shows "-5".
                holder.text(R.id.tv_num,(data.getOperation()?"+":"-")+data.getNum());
                holder.text(R.id.tv_balance,data.getBalance());
                // The same flag picks the colour: red for "+", gray for "-".
                holder.textColorId(R.id.tv_num,data.getOperation()? com.pribenex.app.R.color.red: com.pribenex.app.R.color.color_666666);
            }
        });
    }

    @Override
    public void initData() {
        // type is fixed at "1"; only action and page vary between requests.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_COSTRECORDS)
                .addParams("type","1")
                .addParams("action",action)
                .addParams("page",pageNum+"")
                .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String msg) {
                UserCostBean bean = GsonUtils.fromJson(body, UserCostBean.class);

                // pageNum is read when the reply arrives, not when the request was sent, so it
                // reflects any refresh or load-more started in between.
                mAdapter.loadMoreData(bean.getCostLogList(),pageNum);
                // Both are finished because the callback does not track whether a refresh or a
                // load-more started the request.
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
                // The page is advanced before the request, and onFailure moves it back. For
                // example, 2 becomes 3, and a failure returns it to 2.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over from page 0, which onSuccess then passes to loadMoreData.
                pageNum = 0;
                initData();
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;//是否设置懒加载
    }
}
