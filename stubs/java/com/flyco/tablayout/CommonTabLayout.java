/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout, with only the members the app
 * calls (setOnTabSelectListener, setCurrentTab). Plain working view: its child views (declared in
 * the layout) are the tabs; tapping one selects it and tells the listener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class CommonTabLayout extends LinearLayout {
    private int mCurrentTab = 0;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tabs here are the layout's own child views, wired up once after inflation; the library's
     * CommonTabLayout instead builds its tabs from setTabData.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
        }
        setCurrentTab(mCurrentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentTab);
        }
    }
}
