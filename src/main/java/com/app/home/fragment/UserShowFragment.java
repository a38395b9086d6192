/*
 * Shows the player's prize records for one classId as a paged list with pull-to-refresh and
 * load-more, using the same layout as the game log. Each request posts the classId, page and
 * player id, and the prize list goes to the adapter with the page number. On page 0 the reply's
 * allCost is also passed to the hosting UserShowActivity. The refresh listener sets pageNum to 0
 * and load-more increments it, and a failed load-more steps it back. Rows show the game image, the
 * group name with the prize name in colour d42623, the time and the reward.
 */
package com.app.home.fragment;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.UserShowActivity;
import com.app.home.bean.ShowIndexBean;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.ChatMessageSpannableStr;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class UserShowFragment extends BaseFragment {
    private RecyclerView rv_content;
    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<ShowIndexBean.prizeItem> mItemAdapter;

    private String classId;
    private int pageNum = 0;

    public static UserShowFragment getInstance(String classId) {
        UserShowFragment fragment = new UserShowFragment();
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
        // This layout is shared with UserGameLogFragment; the ids found in initView,
        // mRefreshLayout and rv_content, come from it.
        return R.layout.fragment_game_log;
    }

    @Override
    public void initView() {
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_content.setAdapter(mItemAdapter = new BaseRecyclerAdapter<ShowIndexBean.prizeItem>(R.layout.item_user_show) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ShowIndexBean.prizeItem data, int position) {
                // The image URL goes into iv_game_logo, with 2dp converted to pixels for the
                // current screen.
                holder.imageYuanCenter(getContext(),R.id.iv_game_logo,data.getImg(), ScreenUtil.dip2px(2));
                TextView tv_game_name = holder.getView(R.id.tv_game_name);
                // The group name keeps the default colour, then a space and the prize name are
                // appended in d42623. For example, "A" and "B" render as "A B" with "B" coloured.
                tv_game_name.setText(new ChatMessageSpannableStr.Builder().append(data.getGroupName()).append(" "+data.getJpName(), ContextCompat.getColor(getContext(),com.pribenex.app.R.color.color_d42623)).build().getMessageInfo());
                holder.text(R.id.tv_game_time,data.getCreateTime());
                // The prize count is wrapped as 奖励：…币, for example 50 shows as "奖励：50币".
                holder.text(R.id.tv_game_coin,"奖励："+data.getPrizeNum()+"币");
            }
        });
    }

    @Override
    public void initData() {
        // The request sends classId with the current page and player id.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_PLAYERGAMEPRIZELOG)
                .addParams("classId",classId)
                .addParams("page",pageNum+"")
                .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String msg) {
                ShowIndexBean.UserShowData bean = GsonUtils.fromJson(body, ShowIndexBean.UserShowData.class);
                // pageNum is read at reply time, and the check below reads the same value.
                mItemAdapter.loadMoreData(bean.getPrizeList(),pageNum);

                // The total is read only from page 0, so load-more pages do not overwrite it; the
                // cast requires the host to be UserShowActivity, which is gone once the user has
                // left the screen.
                if(pageNum==0 && getActivity() != null){
                    ((UserShowActivity)getActivity()).setAllCost(bean.getAllCost());
                }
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
                // The page is advanced before the request, so the setAllCost check in onSuccess
                // skips load-more pages.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the next successful reply update the activity's total
                // again.
                pageNum = 0;
                initData();
            }
        });
    }
}
