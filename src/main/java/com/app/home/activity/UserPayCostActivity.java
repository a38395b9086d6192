/*
 * Shows the purchase-record screen as four fixed tabs. Each tab is a UserPayCostFragment built
 * with a status code, and a SlidingTabLayout over a ViewPager ties the titles to the pages.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserPayCostFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenex.app.activity.BaseActivity;

import java.util.ArrayList;

public class UserPayCostActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPayCostActivity.class);
        context.startActivity(intent);
    }

    private SlidingTabLayout tlTitle;
    private ViewPager vpContent;
    private final ArrayList<Fragment> mFragmentList=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pay_cost;
    }

    @Override
    public void initView() {
        setTitle("购币记录");
        tlTitle=findViewById(R.id.tlTitle);
        vpContent=findViewById(R.id.vpContent);
    }

    @Override
    public void initData() {
        // Titles and fragments pair by index: all, completed, cancelled and pending payment get
        // -1, 0, 1 and 2. Changing one list without the other mislabels the tabs.
        String[] titles = new String[]{"全部","已完成","已取消","待支付"};
        mFragmentList.add(UserPayCostFragment.getInstance(-1));
        mFragmentList.add(UserPayCostFragment.getInstance(0));
        mFragmentList.add(UserPayCostFragment.getInstance(1));
        mFragmentList.add(UserPayCostFragment.getInstance(2));
        tlTitle.setViewPager(vpContent, titles, getSupportFragmentManager(), mFragmentList);
        // A limit of four keeps all four pages in memory.
        vpContent.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    public void initListener() {

    }
}
