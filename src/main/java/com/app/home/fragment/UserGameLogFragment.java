/*
 * Shows the player's game log for one classId as a paged list with pull-to-refresh and load-more.
 * Each request posts the classId, page and player id, and the parsed log list goes to the adapter
 * with the page number. The refresh listener sets pageNum to 0 and load-more increments it, and
 * both call initData. On failure, a page above 0 is stepped back. Each row has a details section
 * that the row's icon shows or hides.
 */
package com.app.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.GameUserLogBean;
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

public class UserGameLogFragment extends BaseFragment {
    private RecyclerView rv_content;
    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<GameUserLogBean.GameLogItem> mItemAdapter;

    private String classId;
    private int pageNum = 0;

    public static UserGameLogFragment getInstance(String classId) {
        UserGameLogFragment fragment = new UserGameLogFragment();
        // classId is stored on the field and sent unchanged with every request.
        fragment.classId = classId;
        return fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_log;
    }

    @Override
    public void initView() {
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_content.setAdapter(mItemAdapter = new BaseRecyclerAdapter<GameUserLogBean.GameLogItem>(R.layout.item_my_game_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameUserLogBean.GameLogItem data, int position) {
                holder.text(R.id.tv_game_name,data.getGroupName());
                // Coin counts are shown with the 币 unit appended, for example 30 shows as "30币".
                holder.text(R.id.tv_coin_num,data.getCoinsnum()+"币");
                holder.text(R.id.tv_vote_title,"本局累计获得"+data.getObtainnum()+"币");
                holder.text(R.id.tv_reward_content,data.getPrizeNumStr());
                holder.text(R.id.tv_awards_content,data.getJpName());
                holder.text(R.id.tv_start_time_content,data.getIntime());
                holder.text(R.id.tv_end_time_content,data.getOuttime());
                // The listener is set again on every bind; a view keeps a single click listener,
                // so a recycled holder drops the one from its previous item.
                holder.getView(R.id.iv_show_icon).setOnClickListener(v -> {
                    // The open or closed state is read from the view itself, not kept per item.
                    // Hiding the section shows icon_zk, and showing it shows icon_sq.
                    if(holder.getView(R.id.cl_order_lay).getVisibility()==View.VISIBLE){
                        holder.visible(R.id.cl_order_lay,false);
                        holder.image(R.id.iv_show_icon,com.pribenex.app.R.mipmap.icon_zk);
                    }else{
                        holder.visible(R.id.cl_order_lay,true);
                        holder.image(R.id.iv_show_icon,com.pribenex.app.R.mipmap.icon_sq);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // The request sends classId with the current page and player id; all three are strings.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_PLAYLOG)
                .addParams("classId",classId)
                .addParams("page",pageNum+"")
                .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String msg) {
                GameUserLogBean bean = GsonUtils.fromJson(body, GameUserLogBean.class);
                // pageNum is read at reply time, so a refresh or load-more started meanwhile
                // changes which page the adapter is told about.
                mItemAdapter.loadMoreData(bean.getPlayLogList(),pageNum);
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
                // The page is advanced before the request; onFailure steps it back if the load
                // fails.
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
