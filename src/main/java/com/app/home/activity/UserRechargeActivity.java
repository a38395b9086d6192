/*
 * Hosts the coin shop as a single page: one MainRechargeFragment built with true, placed in a
 * ViewPager through MyPagerAdapter. The class is also registered under
 * RouterConfig.RechargeActivity, so it can be opened by router path as well as by start().
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.home.R;
import com.app.home.fragment.MainRechargeFragment;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.adapter.MyPagerAdapter;
import com.pribenex.app.config.RouterConfig;

import java.util.ArrayList;

@Route(path = RouterConfig.RechargeActivity)
public class UserRechargeActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        context.startActivity(intent);
    }

    private ViewPager vpContent;
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_recharge;
    }

    @Override
    public void initView() {
        setTitle("购币商城");
        vpContent = findViewById(R.id.vpContent);
        // The only page is created and the adapter attached here while the views are bound, which
        // leaves initData and initListener with nothing to do.
        mFragmentList.add(MainRechargeFragment.getInstance(true));
        vpContent.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
