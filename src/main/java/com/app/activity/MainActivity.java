/*
 * Shows a splash screen with the app logo and a countdown label, then opens the main screen for a
 * logged-in user or the login screen otherwise. A runnable reposts itself each second through the
 * handler and decrements waitingTime, and a skip tap or reaching zero calls jumpPage, whose
 * is_jump flag lets the navigation run only once.
 */
package com.app.activity;

import android.os.Handler;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.R;
import com.pribenex.app.BaseCore;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.ScreenUtil;

@Route(path = RouterConfig.StartActivity)
public class MainActivity extends BaseActivity {
    /**
     * Starting at 3, the label reads 3s, 2s, 1s, then 0s a second apart, so the automatic jump
     * comes about three seconds after initData.
     */
    private int waitingTime = 3;
    private boolean is_jump = false;//标记是否已经调到了首页或登录页
    public final Handler handlers = new Handler();
    private TextView tv_skip;

    @Override
    public void initView() {
        ImageUtil.setImg(mContext, findViewById(R.id.iv_app_img), com.pribenex.app.R.mipmap.app_logo, ScreenUtil.dip2px(8.0F));
        tv_skip = findViewById(R.id.tv_skip);
    }

    @Override
    public void initData() {
        handlers.post(dataRunnable);
    }

    @Override
    public void initListener() {
        tv_skip.setOnClickListener(view -> jumpPage());
    }

    //每秒刷新一次倒计时，结束后自动跳转
    Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            // A delayed post may still be queued after a skip tap has already navigated, so this
            // check ends the chain.
            if (is_jump) return;
            tv_skip.setText("跳过 " + waitingTime + "s");
            if (waitingTime <= 0) {
                jumpPage();
            } else {
                waitingTime--;
                handlers.postDelayed(this, 1000);
            }
        }
    };

    private void jumpPage() {
        if (!is_jump) {
            is_jump = true;
            if (UserInfoConfig.getInstance().isLogin()) {
                BaseCore.startActivity(RouterConfig.MainActivity);
            } else {
                BaseCore.startActivity(RouterConfig.LoginActivity);
            }
            // Finishing removes the splash from the back stack.
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown post so the runnable does not run after the activity is
        // destroyed.
        handlers.removeCallbacks(dataRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
