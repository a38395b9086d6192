/*
 * Shows the recharge shop. initData posts the player id, and a successful reply is parsed once to
 * fill a vertical list of categories, each with its own sideways list of packs, and an
 * auto-looping banner. Tapping a pack not yet bought opens PayRechargeDialog. Its submit stores
 * that pack's adapter and position in fields and starts WXPay or ZFBPay. The result comes back
 * later as a PayEvent on the main thread, which reads those same fields to mark the pack bought
 * and close the dialog. Pull-to-refresh simply runs initData again.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.adapter.HomeBannerAdapter;
import com.app.home.bean.HomeIndexBean;
import com.app.home.bean.RechargeBean;
import com.app.home.dialog.PayRechargeDialog;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.event.PayEvent;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;
import com.pribenex.app.wxapi.WXPay;
import com.pribenex.app.wxapi.ZFBPay;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainRechargeFragment extends BaseFragment {

    private View status_bar_top;
    private LinearLayout llRechargeContent;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tv_up_room, tv_more_gift;
    /**
     * Set only by getInstance. When true, the last-room button and the status-bar spacer are
     * hidden; otherwise the spacer is sized to the status bar.
     */
    private boolean is_game = false;
    private Banner br_recharge_banner;//轮播图
    /**
     * Most recently opened pay dialog, replaced on every tap of an unbought pack. onGetMessage
     * checks it to decide whether a payment result belongs to this instance.
     */
    private PayRechargeDialog payRechargeDialog;
    /**
     * Inner adapter of the row whose pack was last submitted for payment. It is paired with
     * select_position and stays null until the first submit.
     */
    private BaseRecyclerAdapter<RechargeBean> payItemAdapter;
    private RecyclerView rvRechargeContent;
    /**
     * Outer adapter of categories, created on the first initList call and reused on later loads.
     */
    private BaseRecyclerAdapter<RechargeBean.RechargeClassData> mRechargeAdapter;
    /**
     * Position inside payItemAdapter of the item being paid for; -1 until the first submit.
     */
    private int select_position = -1;//选择商品的下标

    /**
     * Sets is_game on the new instance before any view exists, because initView reads it to choose
     * which header views to show.
     */
    public static MainRechargeFragment getInstance(boolean is_game) {
        MainRechargeFragment fragment = new MainRechargeFragment();
        fragment.is_game = is_game;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Flags the base class to register this fragment on the event bus, which onGetMessage
        // needs in order to receive PayEvent.
        isRegisterEventBus = true;
        return R.layout.fragment_main_recharge;
    }

    @Override
    public void initView() {
        status_bar_top = ftView.findViewById(R.id.status_bar_top);
        llRechargeContent = ftView.findViewById(R.id.llRechargeContent);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        tv_up_room = ftView.findViewById(R.id.tv_up_room);
        tv_more_gift = ftView.findViewById(R.id.tv_more_gift);
        UtilMethod.setTextViewIcon(getContext(), tv_more_gift, com.pribenex.app.R.mipmap.icon_arrow_down_white, 4, 10, 10);

        if (is_game) {
            tv_up_room.setVisibility(View.GONE);
            status_bar_top.setVisibility(View.GONE);
        } else {
            // Only outside the game variant does the spacer get the status bar's height, so the
            // content starts below it.
            ScreenUtil.setStatusBarHeight(getContext(), status_bar_top);
        }
    }

    @Override
    public void initData() {
        //获取充值列表信息
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_RECHARGE_COIN)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The screen may have been left before the answer came.
                        if (getContext() == null) {
                            return;
                        }
                        // The data string is parsed into one RechargeData that carries both the
                        // category list and the banner list.
                        RechargeBean.RechargeData rechargeData = GsonUtils.fromJson(data, RechargeBean.RechargeData.class);
                        // The list is built before the banner, and both read the same parsed
                        // object.
                        initList(rechargeData);
                        initCarousel(rechargeData);
                        // finishRefresh is called in both the success and the failure callback so
                        // the pull-to-refresh spinner closes either way.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    //轮播图
    private void initCarousel(RechargeBean.RechargeData rechargeData) {
        // The banner view is looked up and set to auto-loop only on the first load. Later loads
        // only swap in a new adapter.
        if (br_recharge_banner == null) {
            br_recharge_banner = ftView.findViewById(R.id.br_recharge_banner);
            br_recharge_banner.isAutoLoop(true);
        }
        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(getContext(), rechargeData.getSetCarouselList());
        br_recharge_banner.setAdapter(bannerAdapter, true);
        // The lifecycle observer and indicator setup run again on every load, not only the first.
        br_recharge_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getContext()))//设置指示器
                .setIndicatorNormalColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.white))
                .setIndicatorSelectedColorRes(com.pribenex.app.R.color.white)
                .setIndicatorWidth(ScreenUtil.dip2px(5), ScreenUtil.dip2px(16));

        bannerAdapter.setAdapterClickListener(new HomeBannerAdapter.AdapterClickImpl() {
            @Override
            public void onAdapterClick(HomeIndexBean.CarouselBean JumpData) {
                // RepeatClickUtil drops rapid repeat taps, so one tap opens one screen.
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
                    // Way 3 sends an ACTION_VIEW intent so the system picks an app for the url. An
                    // empty url has already returned above.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(JumpData.getUrl());
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                }
            }
        });
    }


    /**
     * Builds the outer list on the first call only, then loads the categories with page index 0 on
     * every call.
     */
    private void initList(RechargeBean.RechargeData rechargeData) {
        if (rvRechargeContent == null) {
            rvRechargeContent = ftView.findViewById(R.id.rvRechargeContent);
            rvRechargeContent.setLayoutManager(new LinearLayoutManager(getContext()));
            // Each category row binds its icon and name, then builds its inner pack list in
            // loadRechargeList.
            rvRechargeContent.setAdapter(mRechargeAdapter = new BaseRecyclerAdapter<RechargeBean.RechargeClassData>(R.layout.item_recharge_list) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, RechargeBean.RechargeClassData itemData, int position) {
                    holder.image(getContext(), R.id.iv_icon_img, itemData.getImage());
                    holder.text(R.id.tv_icon_name, itemData.getName());
                    loadRechargeList(holder, itemData, position);
                }
            });
        }
        mRechargeAdapter.loadMoreData(rechargeData.getClassList(), 0);
    }

    //子列表分类数据
    private void loadRechargeList(SmartViewHolder holder, RechargeBean.RechargeClassData classData, int position) {
        // Runs on every bind of a category row, so each bind gives the inner RecyclerView a new
        // layout manager and a new adapter.
        RecyclerView rvRechargeData = holder.getView(R.id.rv_recharge_data);
        // A one-span GridLayoutManager with horizontal orientation lays the packs out in a single
        // row that scrolls sideways.
        rvRechargeData.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        BaseRecyclerAdapter<RechargeBean> mItemAdapter = new BaseRecyclerAdapter<RechargeBean>(R.layout.item_recharge_content) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RechargeBean itemData, int position) {
                holder.imageYuan(getContext(), R.id.iv_img, itemData.getBgimage(), ScreenUtil.dip2px(6));
                holder.text(R.id.tv_description, itemData.getDescription());
                holder.text(R.id.tv_name, itemData.getName());
                // Money is shown exactly as the server string, with the yuan sign in front.
                holder.text(R.id.tv_money, "￥" + itemData.getMoney());
                holder.text(R.id.tv_quota, itemData.getBottmtip());
                //判断是否已购买
                holder.visible(R.id.tv_recharge_bg, UtilMethod.convertInt(itemData.getIsBuy()) == 1);
            }
        };
        rvRechargeData.setAdapter(mItemAdapter);
        //加载商品列表数据
        mItemAdapter.loadMoreData(classData.getRechargeList(), 0);

        //子item的点击监听 弹窗支付方式
        mItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                // Taps on a pack whose isBuy converts to 1 do nothing. Any other pack gets a new
                // PayRechargeDialog built from that pack.
                if (UtilMethod.convertInt(mItemAdapter.get(subPosition).getIsBuy()) != 1) {
                    payRechargeDialog = new PayRechargeDialog(getContext(), mItemAdapter.get(subPosition));
                    payRechargeDialog.show();

                    payRechargeDialog.setOnClickSubmitListener(new PayRechargeDialog.OnClickImpl() {
                        @Override
                        public void onSubmit(int number, int type, String cardId) {
                            //type: 1微信支付，其他为支付宝
                            payItemAdapter = mItemAdapter;
                            // The adapter and position are stored only on submit, just before the
                            // payment call, so onGetMessage knows which pack to flag when the
                            // result arrives.
                            select_position = subPosition;
                            // There are four branches. Type 1 goes to WXPay and any other type
                            // goes to ZFBPay. Within each, the first argument is 0 when the pack's
                            // money string equals "0" and 1 otherwise. Example: type 2 with money
                            // "6" calls ZFBPay with 1, the pack id, cardId and the number as a
                            // string.
                            if (type == 1 && TextUtils.equals("0", mItemAdapter.get(subPosition).getMoney())) {
                                //微信支付
                                new WXPay().getPayData(0, getContext(), getActivity(), mItemAdapter.get(subPosition).getId(), cardId, number + "");
                            } else if (type == 1) {
                                //微信支付
                                new WXPay().getPayData(1, getContext(), getActivity(), mItemAdapter.get(subPosition).getId(), cardId, number + "");
                            } else if (TextUtils.equals("0", mItemAdapter.get(subPosition).getMoney())) {
                                //支付宝充值
                                new ZFBPay().getPayData(0, getContext(), getActivity(), mItemAdapter.get(subPosition).getId(), cardId, number + "");
                            } else {
                                //支付宝充值
                                new ZFBPay().getPayData(1, getContext(), getActivity(), mItemAdapter.get(subPosition).getId(), cardId, number + "");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        //上次房间
        tv_up_room.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // Posts for the player's last room. On success GameUtil opens that room by its group
            // id.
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

        //获取更多优惠礼包，滚动列表
        tv_more_gift.setOnClickListener(view -> {
            //列表在数据加载成功后才创建
            if (rvRechargeContent == null) {
                return;
            }
            // The scroll distance is the list's scrollY plus the height of llRechargeContent minus
            // 100 px. For example, scrollY 0 and a height of 1200 scroll 1100 px down.
            rvRechargeContent.smoothScrollBy(0, rvRechargeContent.getScrollY() + llRechargeContent.getHeight() - 100);
        });
    }


    //收到支付结果事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayEvent payEvent) {
        // Only a screen whose pay dialog is open, and which has submitted a payment, can have
        // started this one; the hub's shop tab and UserRechargeActivity can both be alive, and the
        // other one's payItemAdapter is null or points at another pack.
        if (payRechargeDialog == null || !payRechargeDialog.isShowing() || payItemAdapter == null) {
            return;
        }
        // Type 0 marks the stored pack bought and redraws its row. Any other type only closes the
        // dialog.
        if (payEvent.getType() == 0) {
            //充值成功
            payItemAdapter.get(select_position).setIsBuy("1");
            payItemAdapter.notifyItemChanged(select_position);
        }
        //隐藏支付方式的弹窗
        payRechargeDialog.dismiss();
    }


    @Override
    public boolean isLazyLoad() {
        return true;
    }
}
