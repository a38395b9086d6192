/*
 * Runs the home screen: a header with the player's avatar, code, cost and member level, an icon
 * grid, a banner carousel, tabs of game lists and a polled announcement marquee. initData posts
 * the player id to the home endpoint, merges the returned player info and wallet into the shared
 * UserInfoConfig, then rebuilds each section. Pull-to-refresh and each resume after the first
 * success call it again. Views are found when each section is first built, and the tabs are built
 * once. On the first successful load only, a chain of dialogs runs: gift pack, then phone binding,
 * then sign-in.
 */
package com.app.home.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.activity.MailboxActivity;
import com.app.home.activity.MainActivity;
import com.app.home.activity.MemberCenterActivity;
import com.app.home.activity.UserCostActivity;
import com.app.home.activity.UserDataActivity;
import com.app.home.adapter.HomeBannerAdapter;
import com.app.home.bean.HomeIndexBean;
import com.app.home.bean.SignBean;
import com.app.home.dialog.GiftCodeDialog;
import com.app.home.dialog.GiftPackDialog;
import com.app.home.dialog.SignDialog;
import com.app.home.dialog.UserPhoneDialog;
import com.app.home.view.MarqueeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.bean.IconBean;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.event.UserEvent;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeFragment extends BaseFragment {

    private SmartRefreshLayout homeRefreshLayout;
    private AppBarLayout barLayout;
    private FrameLayout fl_refresh, fl_free, fl_arrow;
    private ImageView iv_free, iv_user_vip, iv_user_img, v_code_copy;
    private TextView tv_user_nickname, tv_user_code, tv_user_vip, tv_user_cost, tv_free, tv_up_room;
    private RecyclerView rv_home_icon;
    private BaseRecyclerAdapter<IconBean> mIconAdapter;
    private Banner br_home_banner;
    private SlidingTabLayout tlGroupClass;
    private ViewPager vpMachine;
    private LinearLayout ll_notice;
    private MarqueeView mv_notice;
    /**
     * Free filter state, toggled by the "free" touch button and passed to every game list tab;
     * false until first toggled.
     */
    private boolean is_free = false;
    /**
     * Counts successful home loads, and the dialog chain checks for exactly 1, so dialogs open
     * only after the first success. Example: after a pull-to-refresh it is 2 and no dialog opens.
     */
    private int dialog_num = 0;
    /**
     * Tab fragments in tab order, filled once by initGroupClass; the touch actions index it with
     * the pager's current item and cast each entry to GameListFragment.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared on the first up or cancel, so the scale-back animation runs
     * once per press.
     */
    private boolean isTouched = false;
    /**
     * Latest parsed home response; the icon binder and the dialog dismiss listeners read it later,
     * so it must be assigned before initIcon runs.
     */
    private HomeIndexBean homeIndexBean;

    @NonNull
    public static MainHomeFragment getInstance() {
        return new MainHomeFragment();
    }

    @Override
    public int getLayoutId() {
        // Raises the base class flag isRegisterEventBus as a side effect of returning the layout.
        isRegisterEventBus = true;
        return R.layout.fragment_main_home;
    }

    @Override
    public void initView() {
        ScreenUtil.setStatusBarHeight(getContext(), ftView.findViewById(R.id.status_bar_top));
        homeRefreshLayout = ftView.findViewById(R.id.homeRefreshLayout);
        barLayout = ftView.findViewById(R.id.barLayout);
        iv_user_img = ftView.findViewById(R.id.iv_user_img);
        v_code_copy = ftView.findViewById(R.id.v_code_copy);
        iv_user_vip = ftView.findViewById(R.id.iv_user_vip);
        iv_free = ftView.findViewById(R.id.iv_free);

        tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
        tv_user_code = ftView.findViewById(R.id.tv_user_code);
        tv_user_vip = ftView.findViewById(R.id.tv_user_vip);
        tv_user_cost = ftView.findViewById(R.id.tv_user_cost);
        tv_free = ftView.findViewById(R.id.tv_free);
        tv_up_room = ftView.findViewById(R.id.tv_up_room);

        fl_refresh = ftView.findViewById(R.id.fl_refresh);
        fl_free = ftView.findViewById(R.id.fl_free);
        fl_arrow = ftView.findViewById(R.id.fl_arrow);
        handlers.removeCallbacks(getAnnouncementRunnable);
        // The first announcement request goes out on the next pass of the main loop, not after the
        // 5000 ms delay.
        handlers.post(getAnnouncementRunnable);
    }

    @Override
    public void initData() {
        // Posts the player id to the home page endpoint; both callbacks end the pull-to-refresh
        // spinner, so the refresh listener can call this directly.
        BaseOkHttpUtil.post().url(URLConfig.HALL_HOME_PAGE)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Counted before anything else, so the dialog checks below see 1 only on
                        // the first success.
                        dialog_num++;
                        homeIndexBean = GsonUtils.fromJson(data, HomeIndexBean.class);
                        GameUtil.customer_url = homeIndexBean.getKefuExternalUrl();
                        // Merges player info and wallet into the stored UserInfoBean and saves it
                        // back, so changeUserData, which reads only from UserInfoConfig, shows the
                        // new values.
                        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                        userInfoBean.putAll(homeIndexBean.getPlayerInfo());
                        userInfoBean.putMoney(homeIndexBean.getPlayerWalle());
                        UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                        // Type 1 tells other subscribers the user data changed; this fragment's
                        // own onGetMessage ignores type 1 because changeUserData is called right
                        // after.
                        EventBus.getDefault().post(new UserEvent(1));
                        changeUserData();
                        // Must run after homeIndexBean is assigned, because the icon binder reads
                        // that field to decide the red dots.
                        initIcon(homeIndexBean);
                        initCarousel(homeIndexBean);
                        initGroupClass(homeIndexBean);
                        // At most one dialog opens here, by priority: gift pack, phone binding,
                        // sign-in; the later ones are reached through the dismiss listeners of the
                        // earlier ones. Example: a first load with an empty pop list, phone bound
                        // and not signed in opens only the sign dialog.
                        if (dialog_num == 1 && homeIndexBean.getPopList() != null && homeIndexBean.getPopList().size() > 0) {
                            showGiftPack();
                        } else if (dialog_num == 1 && !homeIndexBean.getPlayerInfo().getIsBindPhone()) {
                            setUserPhone();
                        } else if (dialog_num == 1 && !homeIndexBean.getIsSignin()) {
                            setSign();
                        }
                        homeRefreshLayout.finishRefresh();

                        // Set only after a success, so onResume does not reload before one load
                        // has worked.
                        loaded = true;
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        homeRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * The banner view is found and set to auto loop once; each call builds a fresh
     * HomeBannerAdapter from the carousel list and reapplies the observer and indicator settings.
     */
    private void initCarousel(HomeIndexBean homeIndexBean) {
        if (br_home_banner == null) {
            br_home_banner = ftView.findViewById(R.id.br_home_banner);
            br_home_banner.isAutoLoop(true);
        }
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(getContext(),
                homeIndexBean.getSetCarouselList());
        br_home_banner.setAdapter(homeBannerAdapter, true);
        br_home_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorNormalColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.white))
                .setIndicatorSelectedColorRes(com.pribenex.app.R.color.white)
                .setIndicatorWidth(ScreenUtil.dip2px(5), ScreenUtil.dip2px(16));
        homeBannerAdapter.setAdapterClickListener(new HomeBannerAdapter.AdapterClickImpl() {
            @Override
            public void onAdapterClick(HomeIndexBean.CarouselBean data) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }

                // Way 2 opens the in-app web page with the item's name and description; way 3
                // opens its URL outside the app; any other way, or way 3 with an empty URL, does
                // nothing.
                if (data.getWay() == 2) {
                    //跳转h5页面
                    WebViewDetailsActivity.start(getContext(), 2, data.getName(), data.getDescription());
                } else if (data.getWay() == 3) {
                    //跳转外部app
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(data.getUrl());
                        intent.setData(content_url);
                        // startActivity throws ActivityNotFoundException when no app can handle
                        // the URL, which becomes a toast instead of a crash.
                        try {
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.showToast("无法打开链接");
                        }
                    }
                }
            }
        });

    }

    /**
     * The RecyclerView, its 5-column grid and the adapter are set up once; later calls only hand
     * the new icon list to the same adapter.
     */
    private void initIcon(HomeIndexBean homeIndexBean) {
        if (rv_home_icon == null) {
            rv_home_icon = ftView.findViewById(R.id.rv_home_icon);
            rv_home_icon.setLayoutManager(new GridLayoutManager(getContext(), 5));
            rv_home_icon.setAdapter(mIconAdapter = new BaseRecyclerAdapter<IconBean>(R.layout.item_home_icon) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, IconBean model, int position) {
                    holder.image(getContext(), R.id.iv_icon_img, model.getUrl());
                    holder.text(R.id.tv_icon_name, model.getName());
                    // && binds tighter than ||, so the dot shows for icon 10 while not signed in,
                    // or for icon 12 with unread mail. Example: id 12 with an unread count of 3
                    // shows it; id 10 after sign-in hides it.
                    holder.visible(R.id.v_dot, TextUtils.equals("10", model.getId()) && !MainHomeFragment.this.homeIndexBean.getIsSignin()
                            || TextUtils.equals("12", model.getId()) && MainHomeFragment.this.homeIndexBean.getUnReadNum() > 0);
                    // The click key is "icon_" plus the id, matching initClickListener's cases for
                    // ids 10 to 14; any other id gets a listener that does nothing after the
                    // repeat check.
                    initClickListener(holder.itemView, "icon_" + model.getId(), true);
                }
            });
        }
        mIconAdapter.loadMoreData(homeIndexBean.getIconList(), 0);

    }

    /**
     * Tabs and pager are built only on the first call; later calls leave them as they are even if
     * the class list has changed.
     */
    private void initGroupClass(HomeIndexBean homeIndexBean) {
        if (tlGroupClass == null) {
            tlGroupClass = ftView.findViewById(R.id.tlGroupClass);
            vpMachine = ftView.findViewById(R.id.vpMachine);
            // Each class yields a tab title and a GameListFragment for its id at the same index,
            // so titles and fragments stay aligned.
            String[] classData = new String[homeIndexBean.getUpClassList().size()];
            for (int i = 0; i < homeIndexBean.getUpClassList().size(); i++) {
                classData[i] = homeIndexBean.getUpClassList().get(i).getName();
                mFragmentList.add(GameListFragment.getInstance(homeIndexBean.getUpClassList().get(i).getId()));
            }
            tlGroupClass.setViewPager(vpMachine, classData, getChildFragmentManager(), mFragmentList);
            // Setting the limit to the tab count keeps every tab page created rather than
            // destroyed when off screen.
            vpMachine.setOffscreenPageLimit(mFragmentList.size());
        }
    }

    @Override
    public void initListener() {
        homeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the bar fully open and grows negative as it collapses,
                // so the arrow shows once the bar has scrolled more than 50 px. Example: -30 hides
                // it, -120 shows it.
                if (verticalOffset >= -50) {
                    fl_arrow.setVisibility(View.GONE);
                } else {
                    fl_arrow.setVisibility(View.VISIBLE);
                }
            }
        });
        // These views all ask for the repeat-click guard; one key may be bound to several views,
        // as with userData.
        initClickListener(v_code_copy, "code_clip", true);
        initClickListener(tv_user_cost, "tab_1", true);
        initClickListener(iv_user_img, "userData", true);
        initClickListener(tv_user_nickname, "userData", true);
        initClickListener(tv_user_code, "userData", true);
        initClickListener(tv_user_vip, "userVip", true);
        initClickListener(iv_user_vip, "userVip", true);

        // These views use touch listeners for the press animation; their actions run in
        // initTouchListener.
        initTouchListener(tv_up_room, "up_room");
        initTouchListener(fl_free, "free");
        initTouchListener(fl_refresh, "refresh");
        initTouchListener(fl_arrow, "arrow");

    }

    /**
     * Each view's key is fixed when its listener is made; passing doubleClick as false would skip
     * the repeat check.
     */
    public void initClickListener(View mView, String type, boolean doubleClick) {
        mView.setOnClickListener(v -> {
            if (doubleClick && RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (type) {
                case "code_clip":
                    UtilMethod.clip(getContext(), UserInfoConfig.getInstance().getUserCode());
                    ToastHelper.showToast("复制成功");
                    break;
                case "tab_1":
                    ((MainActivity) getActivity()).setPageData(1);
                    break;
                case "icon_10":
                    //签到
                    setSign();
                    break;
                case "icon_11":
                    //客服
                    GameUtil.goCustomer(getContext());
                    break;
                case "icon_12":
                    //邮箱
                    MailboxActivity.start(getContext());
                    break;
                case "icon_13":
                    //流水
                    UserCostActivity.start(getContext());
                    break;
                case "icon_14":
                    //礼包码
                    GiftCodeDialog giftCodeDialog = new GiftCodeDialog(getContext());
                    giftCodeDialog.show();
                    break;
                case "userData":
                    //个人信息
                    UserDataActivity.start(getContext());
                    break;
                case "userVip":
                    //vip中心
                    MemberCenterActivity.start(getContext());
                    break;

            }
        });
    }

    /**
     * Every event is consumed (returns true), so no click listener on these views would fire. The
     * action runs on ACTION_UP only; ACTION_CANCEL just restores the size.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initTouchListener(View mView, String type) {
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    // Down shrinks the view to 80% on both axes over 200 ms and marks a press in
                    // progress.
                    case MotionEvent.ACTION_DOWN:
                        isTouched = true;
                        ObjectAnimator.ofFloat(mView, "scaleX", 1.0f, 0.8f)
                                .setDuration(200).start();
                        ObjectAnimator.ofFloat(mView, "scaleY", 1.0f, 0.8f)
                                .setDuration(200).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Scales back only if a down was seen, so an up or cancel without a
                        // preceding down does not animate.
                        if (isTouched) {
                            isTouched = false;
                            ObjectAnimator.ofFloat(mView, "scaleX", 0.8f, 1.0f)
                                    .setDuration(200).start();
                            ObjectAnimator.ofFloat(mView, "scaleY", 0.8f, 1.0f)
                                    .setDuration(200).start();
                        }
                        // Cancel only restores the size; the action switch below runs for
                        // ACTION_UP alone.
                        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                            break;
                        }
                        switch (type) {
                            case "up_room":
                                if (RepeatClickUtil.isDoubleClick()) {
                                    return true;
                                }
                                // The loading indicator is shown before the request and dismissed
                                // in both callbacks.
                                loadingUtil.showLoading();
                                BaseOkHttpUtil.post().url(URLConfig.HALL_GETLASTROOM)
                                        .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                                        .build().execute(new MyCallback() {
                                            @Override
                                            public void onSuccess(String data, String msg) {
                                                // The response gives the group id of the last room,
                                                // which is then opened through GameUtil.getGameRoom.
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
                                break;
                            case "free":
                                if (RepeatClickUtil.isDoubleClick()) {
                                    return true;
                                }

                                // Flips the filter, sets the icon and label color to match, then
                                // passes the new value to every tab fragment.
                                is_free = !is_free;
                                iv_free.setImageResource(is_free ? com.pribenex.app.R.mipmap.home_icon_free_true : com.pribenex.app.R.mipmap.home_icon_free);
                                tv_free.setTextColor(ContextCompat.getColor(getContext(), is_free ? com.pribenex.app.R.color.color_017EF5 : com.pribenex.app.R.color.white));
                                for (int i = 0; i < mFragmentList.size(); i++) {
                                    ((GameListFragment) mFragmentList.get(i)).setFreeData(is_free);
                                }
                                break;
                            case "refresh":
                                // vpMachine stays null until the first successful load builds the
                                // tabs, so this does nothing before then.
                                if (vpMachine == null || RepeatClickUtil.isDoubleClick()) {
                                    return true;
                                }
                                ((GameListFragment) mFragmentList.get(vpMachine.getCurrentItem())).setRefreshData();
                                break;
                            case "arrow":
                                if (vpMachine == null || RepeatClickUtil.isDoubleClick()) {
                                    return true;
                                }
                                ((GameListFragment) mFragmentList.get(vpMachine.getCurrentItem())).setArrow();
                                // Expanding the bar brings the offset back to 0, which hides the
                                // arrow through the offset listener.
                                barLayout.setExpanded(true);
                                break;
                        }
                        break;
                }
                // Returning true for every event keeps the rest of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * Reads only from UserInfoConfig, not from homeIndexBean, so it serves both the home load and
     * EventBus updates.
     */
    public void changeUserData() {
        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
        ImageUtil.setImgYuan(getContext(), iv_user_img, userInfoBean.getUser_img());
        // The player code is shown with a "UID:" prefix.
        UtilMethod.setViewText(tv_user_code, "UID:" + userInfoBean.getUser_code());
        UtilMethod.setViewText(tv_user_nickname, userInfoBean.getUser_nickname());
        UtilMethod.setViewText(tv_user_cost, userInfoBean.getCost());
        UtilMethod.setViewText(tv_user_vip, userInfoBean.getMemberLevelName());
        ImageUtil.setImg(getContext(), iv_user_vip, userInfoBean.getMemberLevelLogo());
    }

    private void setUserPhone() {
        UserPhoneDialog userPhoneDialog = new UserPhoneDialog(getContext());
        userPhoneDialog.show();
        // Dismissal continues the first-load chain to sign-in if the player has not signed in.
        userPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog_num == 1 && !homeIndexBean.getIsSignin()) {
                    setSign();
                }
            }
        });
    }

    /**
     * Reached from the dialog chain or from icon 10. On submit it stores the returned wallet and
     * posts a UserEvent built without a type; onGetMessage refreshes the header for any type other
     * than 1.
     */
    private void setSign() {
        SignDialog signDialog = new SignDialog(getContext());
        signDialog.show();
        signDialog.setOnClickSubmitListener(new SignDialog.OnSignImpl() {
            @Override
            public void onSubmit(SignBean.SignReturnData data) {
                ToastHelper.showToast("签到成功！");
                UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                userInfoBean.putMoney(data.getPlayerWalle());
                UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserEvent());
            }
        });
    }

    private void showGiftPack() {
        // Repeats the pop list check, so the method does nothing when there is no pop list.
        if (homeIndexBean.getPopList() != null && homeIndexBean.getPopList().size() > 0) {
            GiftPackDialog giftPackDialog = new GiftPackDialog(getContext(), homeIndexBean.getPopList());
            giftPackDialog.show();
            giftPackDialog.setOnClickDialogListener(new GiftPackDialog.OnClickDialogImp() {
                // Submitting switches MainActivity to page 1.
                @Override
                public void onSubmit(int type) {
                    ((MainActivity) getActivity()).setPageData(1);
                }
            });
            // Dismissal picks the next dialog in the same priority order as initData: phone
            // binding first, otherwise sign-in.
            giftPackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialog_num == 1 && !homeIndexBean.getPlayerInfo().getIsBindPhone()) {
                        setUserPhone();
                    } else if (dialog_num == 1 && !homeIndexBean.getIsSignin()) {
                        setSign();
                    }
                }
            });
        }
    }

    /**
     * Forwards the announcement to MainActivity, finds the marquee on the first call, and appends
     * the announcement as a one-item list on each poll.
     */
    private void initNotice(HomeIndexBean.AnnouncementBean announcementBean) {
        ((MainActivity) getActivity()).setForumNotice(announcementBean);
        if (mv_notice == null) {
            ll_notice = ftView.findViewById(R.id.ll_notice);
            mv_notice = ftView.findViewById(R.id.mv_notice);
            mv_notice.setOnMarqueeImpListener(new MarqueeView.OnMarqueeImp() {
                // The marquee reports whether it has something to show, and the notice row's
                // visibility follows that.
                @Override
                public void onState(boolean isView) {
                    UtilMethod.setViewVisibility(ll_notice, isView);
                }
            });
        }
        List<HomeIndexBean.AnnouncementBean> data = new LinkedList<>();
        data.add(announcementBean);
        mv_notice.add(data);
    }


    /**
     * True after the first successful home load; read by onResume.
     */
    private boolean loaded = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserEvent data) {
        // initData posts type 1 and refreshes the header itself, so only other types trigger a
        // refresh here.
        if (data.getType() != 1) {
            changeUserData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads home data once a load has succeeded; each reload
        // raises dialog_num past 1, so no dialog opens again.
        if (loaded) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null clears every pending runnable and message, which ends the announcement
        // loop; the getView check in its callbacks covers a request already in flight.
        handlers.removeCallbacksAndMessages(null);
        if (mv_notice != null) {
            // remove is called only if initNotice ever found the marquee.
            mv_notice.remove();
        }
    }

    /**
     * A Handler built with no argument binds to the looper of the thread that builds the fragment;
     * it schedules the poll and is cleared in onDestroyView.
     */
    private final Handler handlers = new Handler();

    /**
     * Polls the announcement every 5000 ms. It reschedules itself on both success and failure, so
     * the loop runs until onDestroyView clears the handler; an answer that comes after that neither
     * shows nor reschedules. initView removes any pending run before posting, so only one loop runs
     * at a time.
     */
    Runnable getAnnouncementRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one request and the next run is scheduled from its callback, so the
            // 5000 ms gap counts from the answer, not from the request.
            BaseOkHttpUtil.post().url(URLConfig.HALL_ANNOUNCEMENT)
                    .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                    .build().execute(new MyCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            if (getView() == null) {
                                return;
                            }
                            // Only the set announcement from the response is passed on, through
                            // initNotice.
                            HomeIndexBean.AnnouncementData announcementData = GsonUtils.fromJson(data, HomeIndexBean.AnnouncementData.class);
                            initNotice(announcementData.getSetAnnouncement());
                            handlers.postDelayed(getAnnouncementRunnable, 5000);
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            if (getView() == null) {
                                return;
                            }
                            handlers.postDelayed(getAnnouncementRunnable, 5000);
                        }
                    });
        }
    };
}
