/*
 * Shows the coin change history in three tabs. Each tab holds a UserCostFragment given the string
 * argument "0", "1" or "2", placed under the titles for all records, game records and recharge
 * records in that order. SlidingTabLayout pairs titles and fragments by index, so the two lists
 * have to be edited together.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserCostFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenex.app.activity.BaseActivity;

import java.util.ArrayList;

public class UserCostActivity extends BaseActivity {

    private SlidingTabLayout tlLayout;
    private ViewPager vpContent;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public static void start(Context pThis) {
        pThis.startActivity(new Intent(pThis, UserCostActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_cost;
    }

    @Override
    public void initView() {
        setTitle("游戏币变更记录");

        tlLayout = findViewById(R.id.tlLayout);
        vpContent = findViewById(R.id.vpContent);
    }

    @Override
    public void initData() {
        String[] titles = new String[]{"所有记录", "游戏记录", "充值记录"};
        mFragmentList.add(UserCostFragment.getInstance("0"));
        mFragmentList.add(UserCostFragment.getInstance("1"));
        mFragmentList.add(UserCostFragment.getInstance("2"));
        tlLayout.setViewPager(vpContent, titles, getSupportFragmentManager(), mFragmentList);
        // The limit equals the page count, so all three record pages are kept alive while the user
        // switches tabs.
        vpContent.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    public void initListener() {

    }
}
