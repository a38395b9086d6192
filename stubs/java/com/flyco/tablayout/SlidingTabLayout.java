/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout. The app calls
 * setViewPager(ViewPager, String[], FragmentManager, ArrayList<Fragment>), which the only served
 * FlycoTabLayout lacks, so this is a small working replacement with that member only: a scrollable
 * row of TextViews, one per title; tapping one turns the pager, and the selected tab follows the
 * pager. The pager gets the app's own MyPageCommonTabAdapter.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.adapter.MyPageCommonTabAdapter;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The colours are fixed here, while the library reads them from the tl_textSelectColor and
     * tl_textUnselectColor attributes.
     */
    private static final int COLOR_SELECT = Color.parseColor("#017EF5");
    private static final int COLOR_UNSELECT = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentManager fm, ArrayList<Fragment> fragments) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        vp.setAdapter(new MyPageCommonTabAdapter(fm, fragments, titles));
        vp.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only turns the pager, even on the current tab; the library also calls
                    // an OnTabSelectListener and reports reselects, and this stub takes no
                    // listener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(vp.getCurrentItem());
    }

    /**
     * Only text colour and weight mark the selection; no indicator line is drawn, unlike the
     * library, which draws one under the selected tab.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean select = i == position;
            tab.setSelected(select);
            tab.setTextColor(select ? COLOR_SELECT : COLOR_UNSELECT);
            tab.setTypeface(Typeface.DEFAULT, select ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View selected = mTabsContainer.getChildAt(position);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
