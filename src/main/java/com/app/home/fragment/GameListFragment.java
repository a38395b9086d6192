/*
 * Shows one category of games in a two-column grid, fetched from GAME_LIST with the player id and
 * an idle-only filter flag. initData replaces listData with the server list, computes the page
 * count and loads page 0. Each load-more event then increments pageNum, and loadData copies the
 * next slice into the adapter, turning load-more off at the last page. setFreeData and
 * setRefreshData show the loading view and repeat the fetch, which restarts paging from page 0.
 */
package com.app.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameListBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * Grid of games for one classId. The whole list is fetched once and then paged locally in blocks
 * of pageSize items on load-more.
 */
public class GameListFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvGameContent;
    private BaseRecyclerAdapter<GameListBean.groupItem> mItemAdapter;
    private String classId;
    /**
     * Holds the index of the last page handed to the adapter; it is reset to 0 on each fetch.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private int pageCount;
    private List<GameListBean.groupItem> listData = new LinkedList<>();
    /**
     * Sent as isVacancy "1" when only idle machines are wanted, else "0".
     */
    private boolean isFree = false;

    /**
     * classId is set through the arguments, so it is restored if the fragment is recreated by the
     * system.
     */
    public static GameListFragment getInstance(String classId) {
        GameListFragment fragment = new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_list;
    }

    @Override
    public void initView() {
        classId = getArguments().getString("classId");
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);

        rvGameContent = ftView.findViewById(R.id.rvGameContent);
        rvGameContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mItemAdapter = new BaseRecyclerAdapter<GameListBean.groupItem>(com.pribenex.app.R.layout.item_game_machine_data) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, GameListBean.groupItem model, int position) {
                //绑定数据
                holder.imageYuan(GameListFragment.this.getContext(), com.pribenex.app.R.id.iv_machine_img, model.getLogo(), ScreenUtil.dip2px(8));
                // The level label is shown only when getEnterJoin() is positive.
                holder.visible(com.pribenex.app.R.id.tv_level, model.getEnterJoin() > 0);
                holder.text(com.pribenex.app.R.id.tv_level, model.getEnterStr());
                holder.text(com.pribenex.app.R.id.tv_machine_price, model.getPrice());
                holder.text(com.pribenex.app.R.id.tv_machine_name, model.getName());

                TextView mTvState = holder.getView(com.pribenex.app.R.id.tv_machine_state);
                // State 0 shows the repair label. Otherwise a positive play count shows how many
                // are playing, and zero shows idle. The colour and background below follow the
                // same three cases in the same order.
                mTvState.setText(model.getState() == 0 ? "维修中" : model.getPlayNum() > 0 ? model.getPlayNum() + "人热玩" : "空闲中");
                mTvState.setTextColor(ContextCompat.getColor(GameListFragment.this.getContext(), model.getState() == 0 ? com.pribenex.app.R.color.color_666666 : model.getPlayNum() > 0 ? com.pribenex.app.R.color.color_e10000 : com.pribenex.app.R.color.color_37b64a));
                mTvState.setBackgroundResource(model.getState() == 0 ? com.pribenex.app.R.drawable.bg_1a666666_r10 : model.getPlayNum() > 0 ? com.pribenex.app.R.drawable.bg_1af50000_r10 : com.pribenex.app.R.drawable.bg_1a37b64a_r10);
            }
        };
        rvGameContent.setAdapter(mItemAdapter);
        rvGameContent.setHasFixedSize(true);//设置固定大小

    }

    /**
     * Fetches the whole category list. It runs again on each filter change or refresh, and each
     * success replaces listData rather than appending to it.
     */
    @Override
    public void initData() {
        //请求游戏列表
        BaseOkHttpUtil.post().url(URLConfig.GAME_LIST)
                .addParams("classId", classId)
                .addParams("isVacancy", isFree ? "1" : "0")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {

                        List<GameListBean.groupItem> groupList = GsonUtils.fromJson(result, GameListBean.class).getGroupList();
                        listData.clear();
                        listData.addAll(groupList);
                        // 23 items give 23 / 10 + 1 = 3 pages; 20 items also give 3, with an empty
                        // last page; an empty list gives 1.
                        pageCount = listData.size() / pageSize + 1;
                        pageNum = 0;
                        // Load-more is re-enabled before loadData, so a one-page list can switch
                        // it off again and a new fetch after reaching the end can page once more.
                        mRefreshLayout.setEnableLoadMore(true);
                        loadData();

                        //延迟一秒关闭加载框
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingUtil.dismissLoading();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // On failure the loading view is hidden at once, while success waits one
                        // second.
                        loadingUtil.dismissLoading();
                    }
                });
    }

    @Override
    public void initListener() {
        mItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the id of the tapped game to GameUtil.getGameRoom.
                GameUtil.getGameRoom(getContext(), mItemAdapter.get(position).getId());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Each pull advances one page; loadData adds nothing once pageNum passes the last
                // page.
                pageNum++;
                loadData();
            }
        });
    }

    /*
     * 分页加载本地数据
     * */
    private void loadData() {
        // Skips the copy for a page past the end, while the check below still runs.
        if (pageNum < pageCount) {
            List<GameListBean.groupItem> listMore = new LinkedList<>();
            // Every page holds pageSize items except the last, which takes the remainder: page 2
            // of 23 items gets 23 - 20 = 3.
            int size = pageNum == pageCount - 1 ? listData.size() - pageNum * pageSize : pageSize;
            for (int i = 0; i < size; i++) {
                listMore.add(listData.get(pageNum * pageSize + i));
            }
            // Hands the slice and its page index to the adapter, then ends the layout's load-more
            // state.
            mItemAdapter.loadMoreData(listMore, pageNum);
            mRefreshLayout.finishLoadMore();
        }
        // Reaching page pageCount - 1 means nothing remains, so the layout stops offering
        // load-more until the next fetch re-enables it.
        if (pageNum >= pageCount - 1) {
            //数据全部加载完毕
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /*
     * 设置是否只显示空闲机器
     * */
    public void setFreeData(boolean onlyFree) {
        // The filter is set before initData so the new request carries it.
        loadingUtil.showLoading();
        isFree = onlyFree;
        initData();
    }

    /*
     * 设置刷新
     * */
    public void setRefreshData() {
        loadingUtil.showLoading();
        initData();
    }

    /*
     * 回到顶部
     * */
    public void setArrow() {
        // Jumps to the first item without animation.
        rvGameContent.scrollToPosition(0);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;//开启懒加载
    }

}
