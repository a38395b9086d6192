/*
 * Lists the game machines of one class in a two-column grid, fetching the whole list in one
 * request and then revealing it ten items at a time as the user pulls to load more. initData
 * replaces listData with the server result, works out pageCount, resets pageNum and calls
 * loadData; the load-more listener bumps pageNum and calls loadData again, which copies the next
 * slice into the adapter. Tapping a machine asks the hosting activity to switch to it when the
 * host is one of five machine activities.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.BaoShiMachineActivity;
import com.activity.MoGuiChengMachineActivity;
import com.activity.R;
import com.activity.TuiBiJiPageActivity;
import com.activity.VirtuallyTuiBiJiPageActivity;
import com.activity.WaWaJiPageActivity;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameListBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.LinkedList;
import java.util.List;

public class GameMachineListFragment extends BaseFragment {
    private BaseRecyclerAdapter<GameListBean.groupItem> mItemAdapter;
    private RecyclerView rvGameContent;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * pageNum is the zero-based page shown last; pageCount is worked out from the
     * fetched list at 10 items per page.
     */
    private int pageNum = 0, pageCount;
    private List<GameListBean.groupItem> listData = new LinkedList<>();
    private String class_id;


    public static GameMachineListFragment getInstance(String class_id) {
        GameMachineListFragment fragment = new GameMachineListFragment();
        Bundle bundle = new Bundle();
        // class_id goes through the arguments so a recreated fragment still knows which class to
        // request; initView reads it back.
        bundle.putString("class_id", class_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_game_machine;
    }

    @Override
    public void initView() {
        class_id = getArguments().getString("class_id");
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rvGameContent = ftView.findViewById(R.id.rvGameContent);
        rvGameContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mItemAdapter = new BaseRecyclerAdapter<GameListBean.groupItem>(com.pribenex.app.R.layout.item_game_machine_data) {
            @Override
            protected void onBindViewHolder(SmartViewHolder helper, GameListBean.groupItem itemData, int position) {
                helper.imageYuan(getContext(), com.pribenex.app.R.id.iv_machine_img, itemData.getLogo(), ScreenUtil.dip2px(8));
                // The level badge shows only when getEnterJoin is above 0; its text is set either
                // way.
                helper.visible(com.pribenex.app.R.id.tv_level, itemData.getEnterJoin() > 0);
                helper.text(com.pribenex.app.R.id.tv_level, itemData.getEnterStr());
                helper.text(com.pribenex.app.R.id.tv_machine_price, itemData.getPrice());
                helper.text(com.pribenex.app.R.id.tv_machine_name, itemData.getName());
                TextView view = helper.getView(com.pribenex.app.R.id.tv_machine_state);
                // Three states share one label: state 0 shows "维修中" in grey, otherwise a positive
                // play count shows that count followed by "人热玩" in red, and otherwise "空闲中" in
                // green; the colour and background use the same tests, so they always match the
                // text.
                view.setText(itemData.getState() == 0 ? "维修中"
                        : itemData.getPlayNum() > 0 ? (itemData.getPlayNum() + "人热玩") : "空闲中");
                view.setTextColor(ContextCompat.getColor(getContext(), itemData.getState() == 0 ? com.pribenex.app.R.color.color_666666
                        : itemData.getPlayNum() > 0 ? com.pribenex.app.R.color.color_e10000 : com.pribenex.app.R.color.color_37b64a));
                view.setBackgroundResource(itemData.getState() == 0 ? com.pribenex.app.R.drawable.bg_1a666666_r10
                        : itemData.getPlayNum() > 0 ? com.pribenex.app.R.drawable.bg_1af50000_r10 : com.pribenex.app.R.drawable.bg_1a37b64a_r10);
            }
        };
        rvGameContent.setAdapter(mItemAdapter);
        rvGameContent.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_LIST)
                .addParams("classId", class_id)
                .addParams("isVacancy", "1")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        GameListBean gameListBean = GsonUtils.fromJson(result, GameListBean.class);
                        List<GameListBean.groupItem> dataList = gameListBean.getGroupList();
                        // Replaces rather than appends, so a repeated initData starts the paging
                        // over from the new list.
                        listData.clear();
                        listData.addAll(dataList);
                        // Integer division plus one: 25 items give 25/10+1 = 3 pages, 7 items give
                        // 1, and an empty list also gives 1, whose page 0 then holds 0 items.
                        pageCount = dataList.size() / 10 + 1;
                        pageNum = 0;
                        // Load-more is switched back on here because loadData may have switched it
                        // off for an earlier, shorter list.
                        mRefreshLayout.setEnableLoadMore(true);
                        loadData();
                    }

                    @Override
                    public void onFailure(String msg, String resp_code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        mItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read before the double-click check; a fast second tap returns
                // without acting.
                GameListBean.groupItem itemData = mItemAdapter.get(position);
                if (RepeatClickUtil.isDoubleClick()) return;
                // Only a group whose game list holds exactly one machine in state 0 is stopped
                // with a toast; groups with several machines go through even if some are in state
                // 0.
                if (itemData.getGameList() != null && itemData.getGameList().size() == 1 &&
                        itemData.getGameList().get(0).getState() == 0) {
                    ToastHelper.showToast("正在维修中");
                    return;
                }
                // The switch is handed to the host; under any other activity the tap does nothing.
                FragmentActivity activity = getActivity();
                if (activity instanceof WaWaJiPageActivity){
                    ((WaWaJiPageActivity) activity).changeMachine(itemData.getId());
                }else if (activity instanceof TuiBiJiPageActivity){
                    ((TuiBiJiPageActivity) activity).changeMachine(itemData.getId());
                }else if (activity instanceof VirtuallyTuiBiJiPageActivity){
                    ((VirtuallyTuiBiJiPageActivity) activity).changeMachine(itemData.getId());
                }else if (activity instanceof MoGuiChengMachineActivity){
                    ((MoGuiChengMachineActivity) activity).changeMachine(itemData.getId());
                }else if (activity instanceof BaoShiMachineActivity){
                    ((BaoShiMachineActivity) activity).changeMachine(itemData.getId());
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum advances before loadData, which only disables load-more once pageNum has
                // passed the last page.
                pageNum++;
                loadData();
            }
        });

    }

    private void loadData() {
        if (pageNum < pageCount) {
            List<GameListBean.groupItem> list = new LinkedList<>();
            // Every page but the last takes 10 items and the last takes what remains: with 25
            // items and pageCount 3, page 2 starts at index 20 and takes 25-20 = 5.
            int dataNum = pageNum == (pageCount - 1) ? (listData.size() - pageNum * 10) : 10;
            for (int i = 0; i < dataNum; i++) {
                list.add(listData.get(pageNum * 10 + i));
            }
            mItemAdapter.loadMoreData(list, pageNum);
            // finishLoadMore is only called when a page was actually added.
            mRefreshLayout.finishLoadMore();
        }
        // Reaching the last page turns off further load-more, so with 25 items it is disabled
        // right after page 2 is shown; with 7 items pageCount is 1 and it is disabled on the first
        // call.
        if (pageNum >= (pageCount - 1)) {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }
}
