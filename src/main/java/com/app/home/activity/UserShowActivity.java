/*
 * Shows the current player's games as tabs. initView finds the total-cost text, tab strip and
 * pager. initData then posts to URLConfig.GAME_LIST with the player id and, on success, builds one
 * UserShowFragment per returned class and binds them to the tabs. The views must be found before
 * the response arrives, because the callback writes to them. setAllCost lets other code update the
 * total line.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserShowFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.GameListBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.ArrayList;

public class UserShowActivity extends BaseActivity {
    private TextView tv_all_cost;
    private SlidingTabLayout tlGroupClass;
    private ViewPager vpGameLog;
    /**
     * Filled only in the success callback, in the same order as the tab titles, and handed to the
     * tab layout together with them.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Starts this activity with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_show;
    }

    @Override
    public void initView() {
        setTitle("我的秀场");
        tv_all_cost = findViewById(R.id.tv_all_cost);
        tlGroupClass = findViewById(R.id.tlGroupClass);
        vpGameLog = findViewById(R.id.vpGameLog);
    }

    @Override
    public void initData() {
        String url = URLConfig.GAME_LIST;
        BaseOkHttpUtil.post().url(url)
                .addParams("classId", "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        GameListBean gameListBean = GsonUtils.fromJson(data, GameListBean.class);
                        // Index i fills both tabs[i] and the i-th fragment, which keeps each title
                        // aligned with its page. For example, three classes give three titles and
                        // three fragments, each keyed by its class id.
                        String[] tabs = new String[gameListBean.getClassList().size()];
                        for (int i = 0; i < gameListBean.getClassList().size(); i++) {
                            tabs[i] = gameListBean.getClassList().get(i).getName();
                            mFragmentList.add(UserShowFragment.getInstance(gameListBean.getClassList().get(i).getId()));
                        }
                        tlGroupClass.setViewPager(vpGameLog, tabs, getSupportFragmentManager(), mFragmentList);
                        // Sets the offscreen limit to the page count, so with three pages all
                        // three fragments stay created while swiping.
                        vpGameLog.setOffscreenPageLimit(mFragmentList.size());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public void setAllCost(String allCost) {
        tv_all_cost.setText(allCost);
    }
}
