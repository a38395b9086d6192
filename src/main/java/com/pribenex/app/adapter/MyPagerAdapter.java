/*
 * Hands a ViewPager a fixed list of fragments by index, with optional page titles taken from a
 * parallel array.
 */
package com.pribenex.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so changes the caller makes to this list change getCount.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * The empty default makes every page title "" when no titles are given.
     */
    private String mTitles[]={} ;
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments=fragments;
    }

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] mTitles) {
        super(fm);
        mFragments=fragments;
        this.mTitles=mTitles;
    }
    @Override
    public int getCount() {
        return mFragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the fragment list gives "" for the extra pages.
        if (mTitles.length<=position){
            return "" ;
        }
        return mTitles[position];
    }
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }
}
