/*
 * Backs a ViewPager with a fixed list of fragments and a parallel title array, and links a
 * CommonTabLayout to that pager in both directions. Page position is the shared index: the adapter
 * turns it into a fragment and a title, tapping a tab moves the pager to that position, and
 * settling on a page moves the tab highlight to match.
 */
package com.flyco.tablayout.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MyPageCommonTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[0];

    /**
     * Keeps the caller's list and array by reference; getCount follows the list, so the array
     * needs at least as many titles as there are fragments.
     */
    public MyPageCommonTabAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, String[] mTitles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public static class MyPagePageChangeListener{
        /**
         * Call once both views exist; reselecting the tab that is already current does nothing.
         */
        public static void PageListener (CommonTabLayout ct_tab_layout, ViewPager vp_content){
            ct_tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    vp_content.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ct_tab_layout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
