/*
 * Builds a record screen whose tabs come from the server. initData posts GAME_LIST with an empty
 * classId and the player id, then creates one tab title and one UserGameLogFragment for each class
 * in the reply. The SlidingTabLayout is bound to the ViewPager only inside that reply, so a failed
 * request leaves a toast and no tabs.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserGameLogFragment;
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

public class UserGameLogActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserGameLogActivity.class);
        context.startActivity(intent);
    }

    private SlidingTabLayout tlGroupClass;
    private ViewPager vpGameLog;
    /**
     * Filled only in onSuccess, in the same order as the titles array, so tab i shows fragment i.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_log;
    }

    @Override
    public void initView() {
        setTitle("余币记录");
        tlGroupClass = findViewById(R.id.tlGroupClass);
        vpGameLog = findViewById(R.id.vpGameLog);
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post().url(URLConfig.GAME_LIST)
                .addParams("classId", "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        GameListBean groupClassBean = GsonUtils.fromJson(data, GameListBean.class);
                        // Sized to the class list; an empty list gives zero titles and zero pages.
                        String[] arrayTitles = new String[groupClassBean.getClassList().size()];
                        for (int i = 0; i < groupClassBean.getClassList().size(); i++) {
                            arrayTitles[i] = groupClassBean.getClassList().get(i).getName();
                            mFragmentList.add(UserGameLogFragment.getInstance(groupClassBean.getClassList().get(i).getId()));
                        }
                        tlGroupClass.setViewPager(vpGameLog, arrayTitles, getSupportFragmentManager(), mFragmentList);
                        // Keeps every page loaded; for example, five classes give a limit of five,
                        // so switching tabs does not recreate fragments.
                        vpGameLog.setOffscreenPageLimit(mFragmentList.size());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {

    }
}
