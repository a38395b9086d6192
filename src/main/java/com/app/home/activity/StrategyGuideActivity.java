/*
 * Hosts three StrategyGuideFragment pages under a sliding tab bar. initData builds the fragments
 * and hands them, with the titles, to SlidingTabLayout. That layout pairs title i with fragment i,
 * so the titles array and the fragment list must stay in the same order; here the tabs carry
 * fragment arguments 2, 1 and 3.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.StrategyGuideFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenex.app.activity.BaseActivity;

import java.util.ArrayList;

public class StrategyGuideActivity extends BaseActivity {

    private SlidingTabLayout tlTitle;
    private ViewPager vpContent;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public static void start(Context pThis) {
        pThis.startActivity(new Intent(pThis, StrategyGuideActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy_guide;
    }

    @Override
    public void initView() {
        setTitle("游戏攻略");
        tlTitle = findViewById(R.id.tlTitle);
        vpContent = findViewById(R.id.vpContent);
    }

    @Override
    public void initData() {
        String[] mTitle = new String[]{"推币机", "街机", "娱机"};
        mFragmentList.add(StrategyGuideFragment.getInstance(2));
        mFragmentList.add(StrategyGuideFragment.getInstance(1));
        mFragmentList.add(StrategyGuideFragment.getInstance(3));
        tlTitle.setViewPager(vpContent, mTitle, getSupportFragmentManager(), mFragmentList);
        // The limit equals the page count, so with three pages every page stays in memory while
        // swiping between tabs.
        vpContent.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    public void initListener() {

    }
}
