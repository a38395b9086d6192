/*
 * Builds the four home pages into one ViewPager and keeps the bottom tab bar in step with it. Tab
 * clicks and MainChangeEvent both go through setPageData, which jumps to the page and repaints the
 * tabs. Swipes repaint the tabs through the page-change listener instead. At start the activity
 * also asks the server for version info. setForumNotice lets the home page pass an announcement on
 * to the MainShowFragment it holds.
 */
package com.app.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.home.R;
import com.app.home.bean.HomeIndexBean;
import com.app.home.event.MainChangeEvent;
import com.app.home.fragment.MainHomeFragment;
import com.app.home.fragment.MainMineFragment;
import com.app.home.fragment.MainRechargeFragment;
import com.app.home.fragment.MainShowFragment;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.adapter.MyPagerAdapter;
import com.pribenex.app.bean.VersionBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 首页：底部四个标签（首页、商城、秀场、我的）切换 vp_home 中的页面。页码 0 首页，1 商城，2 秀场，3 我的。
 */
@Route(path = RouterConfig.MainActivity)
public class MainActivity extends BaseActivity {
    private ViewPager vp_home;
    private ImageView iv_main_home, iv_main_shop, iv_main_show, iv_main_mine;
    private TextView tv_main_home, tv_main_shop, tv_main_show, tv_main_mine;
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * This is the same instance as list index 2, kept so setForumNotice can reach the show page
     * directly.
     */
    private MainShowFragment mainShowFragment;

    @Override
    public int getLayoutId() {
        // 接收 MainChangeEvent（会员中心、卡券页切到商城）
        isRegisterEventBus = true;
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        vp_home = findViewById(R.id.vp_home);
        iv_main_home = findViewById(R.id.iv_main_home);
        iv_main_shop = findViewById(R.id.iv_main_shop);
        iv_main_show = findViewById(R.id.iv_main_show);
        iv_main_mine = findViewById(R.id.iv_main_mine);
        tv_main_home = findViewById(R.id.tv_main_home);
        tv_main_shop = findViewById(R.id.tv_main_shop);
        tv_main_show = findViewById(R.id.tv_main_show);
        tv_main_mine = findViewById(R.id.tv_main_mine);
    }

    @Override
    public void initData() {
        mainShowFragment = MainShowFragment.getInstance();
        mFragmentList.add(MainHomeFragment.getInstance());
        mFragmentList.add(MainRechargeFragment.getInstance(false));
        mFragmentList.add(mainShowFragment);
        mFragmentList.add(MainMineFragment.getInstance());
        vp_home.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // 四个页面都保留，切换标签不重建；商城、秀场、我的在第一次显示时才加载数据
        vp_home.setOffscreenPageLimit(mFragmentList.size());
        // Calls setPageData rather than setCurrentItem alone, so the tab bar is painted at start.
        // ViewPager reports no selection when the item is already 0.
        setPageData(0);
        getVersionData();
    }

    /**
     * 软件更新：服务器要求更新（isUpdate 为 1）时提示，确定后打开下载地址
     */
    private void getVersionData() {
        // Sends the current user id as playerId; the data string in the response is parsed as a
        // VersionBean.
        BaseOkHttpUtil.post().url(URLConfig.LOGIN_VERSION)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        VersionBean versionBean = GsonUtils.fromJson(data, VersionBean.class);
                        // TextUtils.equals returns false for a null isUpdate, so a missing flag
                        // means no prompt. Any value other than the string "1" is treated the same
                        // way.
                        if (TextUtils.equals("1", versionBean.getIsUpdate())) {
                            UtilMethod.AppUpdateTips(mContext, versionBean.getCopyright(), versionBean.getVersion_url());
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                    }
                });
    }

    @Override
    public void initListener() {
        // Each bottom layout maps to its page index, matching the order in which the fragments
        // were added in initData.
        initTabClick(findViewById(R.id.layout_home), 0);
        initTabClick(findViewById(R.id.layout_shop), 1);
        initTabClick(findViewById(R.id.layout_show), 2);
        initTabClick(findViewById(R.id.layout_mine), 3);
        vp_home.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes only repaint the tab bar, since the pager is already on the page.
                setTabState(position);
            }
        });
    }

    private void initTabClick(View view, int page) {
        view.setOnClickListener(v -> setPageData(page));
    }

    /**
     * 切换到第 page 页（0 首页，1 商城，2 秀场，3 我的）
     */
    public void setPageData(int page) {
        // Passing false jumps straight to the page without a scroll animation, even across several
        // pages.
        vp_home.setCurrentItem(page, false);
        setTabState(page);
    }

    private void setTabState(int page) {
        // Each icon has a selected and a plain image. For page 2, only the show icon and its text
        // turn selected, and the other three go plain.
        iv_main_home.setImageResource(page == 0 ? com.pribenex.app.R.mipmap.main_tab_home_true : com.pribenex.app.R.mipmap.main_tab_home);
        iv_main_shop.setImageResource(page == 1 ? com.pribenex.app.R.mipmap.main_tab_shop_true : com.pribenex.app.R.mipmap.main_tab_shop);
        iv_main_show.setImageResource(page == 2 ? com.pribenex.app.R.mipmap.main_tab_show_true : com.pribenex.app.R.mipmap.main_tab_show);
        iv_main_mine.setImageResource(page == 3 ? com.pribenex.app.R.mipmap.main_tab_my_true : com.pribenex.app.R.mipmap.main_tab_my);
        setTabText(tv_main_home, page == 0);
        setTabText(tv_main_shop, page == 1);
        setTabText(tv_main_show, page == 2);
        setTabText(tv_main_mine, page == 3);
    }

    private void setTabText(TextView tv, boolean select) {
        tv.setTextColor(ContextCompat.getColor(mContext, select ? com.pribenex.app.R.color.color_017EF5 : com.pribenex.app.R.color.color_999999));
    }

    /**
     * 首页收到的公告同时交给秀场页的跑马灯；秀场页的视图还没建好时跳过这一条
     */
    public void setForumNotice(HomeIndexBean.AnnouncementBean announcementBean) {
        // mainShowFragment is null before initData, and ftView is null until the show page's view
        // exists. In either case the announcement is dropped, not kept for later.
        if (mainShowFragment != null && mainShowFragment.ftView != null) {
            mainShowFragment.initNotice(announcementBean);
        }
    }

    /**
     * Delivered on the main thread because it changes the pager and the tab views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainChange(MainChangeEvent event) {
        setPageData(event.getPageNum());
    }
}
