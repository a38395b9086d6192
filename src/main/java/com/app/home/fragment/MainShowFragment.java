/*
 * Shows a paged feed of posts, with a banner and a notice marquee. initView builds the feed
 * adapter once. initData posts the player id and pageNum; on success it draws the banner only for
 * page 0 and hands that page's posts to the adapter along with pageNum. Pull-to-refresh resets
 * pageNum to 0 and load-more increments it before calling initData, so pageNum is the cursor
 * shared by the listener and the network callbacks. Each post row builds a three-column image grid
 * whose taps open a large-image viewer, and initNotice pushes one announcement into the marquee.
 */
package com.app.home.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.adapter.HomeBannerAdapter;
import com.app.home.bean.HomeIndexBean;
import com.app.home.bean.ShowIndexBean;
import com.app.home.view.MarqueeView;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.bean.ImgBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.TimeUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.LinkedList;
import java.util.List;

public class MainShowFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<ShowIndexBean.momentItem> mItemAdapter;
    private RecyclerView rvShowContent;
    private TextView tv_up_room;
    private GridLayoutManager itemGridLayoutManager;
    /**
     * Holds the most recently parsed page and is replaced on each successful load.
     */
    private ShowIndexBean showIndexBean;//秀官方列表
    private MarqueeView mv_notice_show;//公告通知
    private LinearLayout ll_notice_show;
    private Banner br_show_banner;//轮播图
    /**
     * Zero-based page index sent with each request and passed to loadMoreData. Refresh sets it to
     * 0, load-more adds 1, and a failure takes 1 back.
     */
    private int pageNum = 0;//默认第一页

    public static MainShowFragment getInstance() {
        return new MainShowFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_show;
    }

    @Override
    public void initView() {
        // Unlike the recharge screen, the spacer here is always sized to the status bar.
        ScreenUtil.setStatusBarHeight(getContext(), ftView.findViewById(R.id.status_bar_top));
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        tv_up_room = ftView.findViewById(R.id.tv_up_room);
        // The adapter is created here in initView, so it already exists when initData's callback
        // calls loadMoreData on it.
        loadContentItem();
    }

    @Override
    public void initData() {
        //获取秀官方列表
        BaseOkHttpUtil.post()
                .url(URLConfig.MOMENT_MOMENTMAIN)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .addParams("page", pageNum + "")
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        showIndexBean = GsonUtils.fromJson(data, ShowIndexBean.class);
                        // The banner is rebuilt only for the first page. Appended pages leave it
                        // as it is.
                        if (pageNum == 0) {
                            initCarousel(showIndexBean);//轮播图
                        }
                        //加载列表数据
                        mItemAdapter.loadMoreData(showIndexBean.getMomentMainList(), pageNum);

                        // Both finish calls run, because the callback does not track whether a
                        // refresh or a load-more started it.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // On failure pageNum steps back, so the next load-more asks for the failed
                        // page again.
                        if (pageNum > 0) {
                            // Example: a failed load-more for page 3 leaves pageNum at 2, while a
                            // failed page 0 stays 0 and does not go negative.
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    //轮播图
    private void initCarousel(ShowIndexBean showIndexBean) {
        // The banner view is looked up and set to auto-loop only once. Each first-page load gives
        // it a new adapter.
        if (br_show_banner == null) {
            br_show_banner = ftView.findViewById(R.id.br_show_banner);
            br_show_banner.isAutoLoop(true);
        }
        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(getContext(), showIndexBean.getSetCarouselList());
        br_show_banner.setAdapter(bannerAdapter, true);
        br_show_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getContext()))//设置指示器
                .setIndicatorNormalColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.white))
                .setIndicatorSelectedColorRes(com.pribenex.app.R.color.white)
                .setIndicatorWidth(ScreenUtil.dip2px(5), ScreenUtil.dip2px(16));

        bannerAdapter.setAdapterClickListener(new HomeBannerAdapter.AdapterClickImpl() {
            @Override
            public void onAdapterClick(HomeIndexBean.CarouselBean JumpData) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                //way: 2 打开内部H5网页; 3 打开外部浏览器
                if (JumpData.getWay() == 2) {
                    //打开内部H5网页
                    WebViewDetailsActivity.start(getContext(), 2, JumpData.getName(), JumpData.getDescription());
                } else if (JumpData.getWay() == 3) {
                    //打开外部浏览器
                    if (TextUtils.isEmpty(JumpData.getUrl())) return;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(JumpData.getUrl());
                    intent.setData(content_url);
                    // An external link may have no app that can handle it, so
                    // ActivityNotFoundException is caught and shown as a toast.
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.showToast("无法打开链接");
                    }
                }
            }
        });
    }

    //首页公告
    public void initNotice(HomeIndexBean.AnnouncementBean announcement) {
        // The marquee, its container and the state listener are set up only on the first call.
        // Later calls only add announcements.
        if (mv_notice_show == null) {
            ll_notice_show = ftView.findViewById(R.id.ll_notice_show);
            mv_notice_show = ftView.findViewById(R.id.mv_notice_show);
            mv_notice_show.setOnMarqueeImpListener(new MarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean is_state) {
                    // The marquee reports its state, and the notice bar is shown or hidden to
                    // match it.
                    UtilMethod.setViewVisibility(ll_notice_show, is_state);
                }
            });
        }
        // Wraps the single announcement in a one-element list, because MarqueeView.add takes a
        // list.
        List<HomeIndexBean.AnnouncementBean> list = new LinkedList<>();
        list.add(announcement);
        mv_notice_show.add(list);
    }

    //秀官方列表信息
    private void loadContentItem() {
        if (rvShowContent == null) {
            rvShowContent = ftView.findViewById(R.id.rvShowContent);
            // A one-column grid, so posts stack one per row.
            itemGridLayoutManager = new GridLayoutManager(getContext(), 1);
            rvShowContent.setLayoutManager(itemGridLayoutManager);
            rvShowContent.setAdapter(mItemAdapter = new BaseRecyclerAdapter<ShowIndexBean.momentItem>(R.layout.item_main_show) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, ShowIndexBean.momentItem moment, int position) {
                    holder.imageYuan(getContext(), R.id.iv_user_img, moment.getPlayerImg());
                    holder.text(R.id.tv_user_nickname, moment.getPlayerNickname());
                    holder.text(R.id.tv_user_code, "UID:" + moment.getPlayerCode());
                    holder.text(R.id.tv_release_time, TimeUtil.getTimeStateNew(moment.getCreateTime()));
                    holder.text(R.id.tv_content, moment.getContent());
                    holder.visible(R.id.iv_top_up, moment.getIsTop());
                    // The coin line shows only when prizeNum is positive. For example, 5 sets the
                    // text and shows the view, while 0 hides the view without touching its text.
                    holder.visible(R.id.tv_item_coin, moment.getPrizeNum() > 0);
                    if (moment.getPrizeNum() > 0) {
                        holder.text(R.id.tv_item_coin, "奖励：" + moment.getPrizeNum() + "币");
                    }
                    loadContentImg(holder, moment);
                }
            });
        }
    }

    //子列表图片
    private void loadContentImg(SmartViewHolder holder, ShowIndexBean.momentItem moment) {
        // Collects the plain image urls in post order, so the viewer can page through every image
        // of this post.
        List<String> showImgList = new LinkedList<>();
        RecyclerView recyclerView = holder.getView(R.id.rv_content_img);

        // Posts without images hide the grid and return before any adapter is built.
        if (moment.getImg().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        //显示图片处理
        for (ImgBean img : moment.getImg()) {
            showImgList.add(img.getImg());
        }
        // A three-column grid. A new layout manager and adapter are made every time the post row
        // is bound.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseRecyclerAdapter<ImgBean> itemAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_show_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImgBean img, int position) {
                holder.imageYuanCenter(getContext(), R.id.iv_img, img.getImg(), ScreenUtil.dip2px(5));
                holder.getView(R.id.iv_img).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // position is the tapped image's index within this post, which matches its
                    // index in showImgList, so the viewer opens on that image.
                    ImageUtil.openBigImg(getContext(), showImgList, position);
                });
            }
        };
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.loadMoreData(moment.getImg(), 0);
    }

    @Override
    public void initListener() {
        //下拉刷新 上滑加载更多
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is raised before the request so that initData asks for the next page.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 0, and that page also rebuilds the banner.
                pageNum = 0;
                initData();
            }
        });

        //上次房间
        tv_up_room.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // The loading indicator is shown before the request and dismissed in both callbacks.
            loadingUtil.showLoading();
            BaseOkHttpUtil.post()
                    .url(URLConfig.HALL_GETLASTROOM)
                    .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                    .build()
                    .execute(new MyCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            GameMachineBean.GameUpRoom roomData = GsonUtils.fromJson(data, GameMachineBean.GameUpRoom.class);
                            GameUtil.getGameRoom(getContext(), roomData.getGroupId(), false);
                            loadingUtil.dismissLoading();
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            ToastHelper.showToast(msg);
                            loadingUtil.dismissLoading();
                        }
                    });
        });
    }

    //界面销毁的时候停止公告通知
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mv_notice_show != null) {
            // The null check skips cleanup when initNotice never ran and the marquee was never
            // looked up.
            mv_notice_show.remove();
        }
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

}
