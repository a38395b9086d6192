/*
 * Hosts the mailbox as a single MailboxFragment page in a ViewPager. Everything is set up in
 * initView, so initData and initListener stay empty.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.MailboxFragment;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 邮箱：在 vpContent 中放一个 MailboxFragment（它在页面可见时才加载，所以放在 ViewPager 里）
 */
public class MailboxActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MailboxActivity.class);
        context.startActivity(intent);
    }

    private ViewPager vpContent;
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mailbox;
    }

    @Override
    public void initView() {
        setTitle("邮箱");
        vpContent = findViewById(R.id.vpContent);
        // 信件类别 "0"：全部信件
        mFragmentList.add(MailboxFragment.getInstance("0"));
        // With a one-item list the pager holds a single page, so there is nothing to swipe to.
        vpContent.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
