/*
 * Sets up a single-column list of game cost-log rows inside a SmartRefreshLayout, each row showing
 * a round-cropped avatar, a nickname and a time. Paging is tracked in page_num: pulling to load
 * more moves to the next page and setInitNum goes back to page 0, and both then call initData.
 */
package com.quarevex;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.GameCostLogBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.SmartViewHolder;

public class GameLogFragment extends BaseFragment {
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<GameCostLogBean> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    private int page_num = 0;
    private String group_id;

    public static GameLogFragment getInstance(String group_id) {
        GameLogFragment fragment = new GameLogFragment();
        // group_id lives only in this field, not in the fragment arguments.
        fragment.group_id = group_id;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_log;
    }

    @Override
    public void initView() {
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        // Rows use item_wwj_game_log; getLrsj supplies the text for tv_log_time.
        mAdapter = new BaseRecyclerAdapter<GameCostLogBean>(R.layout.item_wwj_game_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder helper, GameCostLogBean itemData, int position) {
                helper.imageYuan(getContext(), R.id.iv_log_user_img, itemData.getUser_img());
                helper.text(R.id.tv_game_user_nickname, itemData.getUser_nickname());
                helper.text(R.id.tv_log_time, itemData.getLrsj());
            }

        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Increments before the fetch, so the first load-more asks for page 1 after the
                // initial page 0.
                page_num++;
                initData();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Lets the owner restart paging: page_num returns to 0 before the fetch.
     */
    public void setInitNum() {
        page_num = 0;
        initData();
    }
}
