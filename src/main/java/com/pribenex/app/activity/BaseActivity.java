package com.pribenex.app.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pribenex.app.R;
import com.pribenex.app.util.ActivityUtils;
import com.pribenex.app.util.LoadingUtil;
import com.pribenex.app.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Same contract as BaseFragment: getLayoutId is read first, then the flags set inside it are
 * applied, then the layout is set and initView, initData, initListener run in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public LoadingUtil loadingUtil;
    /**
     * 若该Activity需要收到事件，则在其子类的getLayoutId中设置 isRegisterEventBus = true
     */
    protected boolean isRegisterEventBus = false;
    /**
     * 游戏页面：隐藏状态栏和导航栏，全屏显示
     */
    protected boolean isGamePage = false;
    /**
     * 是否强制横屏
     */
    protected boolean isRequestedOrientation = false;
    /**
     * 状态栏图标是否为深色
     */
    protected boolean mIsDarkMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        loadingUtil = new LoadingUtil(this);
        // Added here and removed in onDestroy, so finishAllActivity can reach every open page.
        ActivityUtils.getInstance().addActivity(this);
        // Subclasses set the flags inside getLayoutId, so it is read before they are applied.
        int layoutId = getLayoutId();
        // Orientation and window flags are applied before setContentView, so the first layout
        // already sees them.
        if (isRequestedOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setStatusBar();
        // EventBus throws if a subscriber registers twice, or if it has no @Subscribe methods. A
        // page that sets the flag must declare at least one.
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(layoutId);
        // Runs after setContentView because it looks up views in the layout.
        initTitleBar();
        initView();
        initData();
        initListener();
    }

    /**
     * Game pages hide the status and navigation bars and draw into the display cutout; other pages
     * draw under a transparent status bar, with dark icons when mIsDarkMode is set.
     */
    private void setStatusBar() {
        Window window = getWindow();
        int option;
        if (isGamePage) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The cutout mode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
            // Sticky immersive mode: a swipe shows the bars for a moment, then they hide again.
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // LIGHT_STATUS_BAR gives dark icons. It only takes effect from API 23.
        if (mIsDarkMode) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(option);
    }

    /**
     * Wires the base title bar when the layout has one: title_top is sized to the status bar, as
     * the fragments do with status_bar_top, and back_page calls clickBackPage.
     */
    private void initTitleBar() {
        View titleTop = findViewById(R.id.title_top);
        // Game pages hide the status bar, so their title_top is not padded for it.
        if (titleTop != null && !isGamePage) {
            ScreenUtil.setStatusBarHeight(this, titleTop);
        }
        View backPage = findViewById(R.id.back_page);
        if (backPage != null) {
            backPage.setOnClickListener(v -> clickBackPage());
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.top_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 返回按钮和返回键的处理，默认关闭页面
     */
    public void clickBackPage() {
        // Subclasses override this to handle both the title bar back button and the back key.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same path as the back button.
        clickBackPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check lets pages that never registered be destroyed without an error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes a loading dialog that is still showing so it does not outlive the page.
        loadingUtil.dismissLoading();
        ActivityUtils.getInstance().removeActivity(this);
    }
}
