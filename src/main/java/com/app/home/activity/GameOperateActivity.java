/*
 * Shows three GameOperateFragment pages in a ViewPager under a sliding tab bar, and drives one
 * shared submit button from a flag per tab. The fragments report their state through setBtnSubmit.
 * Each page change re-reads the flag of the visible tab, and a click saves only the visible tab's
 * fragment.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.GameOperateFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.util.RepeatClickUtil;

import java.util.ArrayList;

/**
 * Game control layout settings: one GameOperateFragment per machine type in three tabs. Tab index
 * follows the fragment's own rule (type 2 推币机 = 0, type 1 街机 = 1, type 3 娱机 = 2); the submit
 * button saves the current tab and is enabled per tab through setBtnSubmit.
 */
public class GameOperateActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, GameOperateActivity.class);
        context.startActivity(intent);
    }

    private SlidingTabLayout tlTitle;
    private ViewPager vpContent;
    private TextView tv_btn_submit;
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One flag per tab position, all false at start, so the button stays disabled until a fragment
     * reports a change. Its size must match the three fragments added in initData.
     */
    private final boolean[] submitEnabled = new boolean[3];

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_operate;
    }

    @Override
    public void initView() {
        setTitle("操作设置");
        tlTitle = findViewById(R.id.tlTitle);
        vpContent = findViewById(R.id.vpContent);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
    }

    @Override
    public void initData() {
        String[] titles = new String[]{"推币机", "街机", "娱机"};
        // The order of these adds fixes each tab's index, so it must match the fragment's own rule
        // for mapping type to index.
        mFragmentList.add(GameOperateFragment.getInstance(2));
        mFragmentList.add(GameOperateFragment.getInstance(1));
        mFragmentList.add(GameOperateFragment.getInstance(3));
        tlTitle.setViewPager(vpContent, titles, getSupportFragmentManager(), mFragmentList);
        // Keeps all three pages alive, so a tab's fragment is not torn down when the user moves
        // two tabs away from it.
        vpContent.setOffscreenPageLimit(mFragmentList.size());
        showBtnSubmit();
    }

    @Override
    public void initListener() {
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBtnSubmit();
            }
        });
        tv_btn_submit.setOnClickListener(v -> {
            // A second tap in quick succession is ignored, so the save is not sent twice.
            if (RepeatClickUtil.isDoubleClick()) return;
            ((GameOperateFragment) mFragmentList.get(vpContent.getCurrentItem())).setPostData();
        });
    }

    /**
     * Called by the fragment of tab index: true after a change, false once it is saved.
     */
    public void setBtnSubmit(int index, boolean enabled) {
        submitEnabled[index] = enabled;
        // The button always shows the visible tab's flag. If tab 1 is showing and tab 0 calls
        // setBtnSubmit(0, true), the flag is stored, but the button keeps tab 1's state until tab
        // 0 is selected.
        showBtnSubmit();
    }

    private void showBtnSubmit() {
        boolean enabled = submitEnabled[vpContent.getCurrentItem()];
        tv_btn_submit.setEnabled(enabled);
        tv_btn_submit.setBackgroundResource(enabled ? com.pribenex.app.R.drawable.bg_btn_submit : com.pribenex.app.R.drawable.bg_btn_cancel);
        tv_btn_submit.setTextColor(ContextCompat.getColor(mContext, enabled ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_999999));
    }
}
