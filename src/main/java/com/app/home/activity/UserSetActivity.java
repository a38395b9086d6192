/*
 * Runs the settings screen. On load it fetches the player's three sound switches and phone
 * binding, draws each switch, masks the phone number and writes the binding back into the cached
 * UserInfoBean. setClickListener wires the rows by a string key that picks the action. The three
 * sound rows flip their flag and call editData, which sends all three flags together and then
 * redraws the icon on success or undoes the flip on failure. The boolean fields are the state
 * shared by the fetch, the click handlers and editData. A PhoneEvent reruns the fetch.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.app.home.dialog.UserPhoneDialog;
import com.app.home.event.PhoneEvent;
import com.pribenex.app.BaseCore;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.bean.SetDataBean;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.PublicTipCenterDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSetActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserSetActivity.class);
        context.startActivity(intent);
    }

    private ConstraintLayout ll_background_sound, ll_btn_sound, ll_game_sound;
    private TextView tv_phone;

    /**
     * Local copies of the three switches. They stay false until the settings reply arrives, and
     * editData always sends the current value of all three.
     */
    private boolean is_background_sound = false;
    private boolean is_btn_sound = false;
    private boolean is_game_sound = false;

    private SetDataBean setDataBean;

    @Override
    public int getLayoutId() {
        // Set before the layout id is returned; this screen listens for PhoneEvent in
        // onGetMessage.
        isRegisterEventBus = true;
        return R.layout.activity_user_set;
    }

    @Override
    public void initView() {
        setTitle("设置");

        // Each sound row is a ConstraintLayout whose child at index 1 is the switch image; all
        // switch drawing targets that child.
        ll_background_sound = findViewById(R.id.ll_item1);
        ll_btn_sound = findViewById(R.id.ll_item2);
        ll_game_sound = findViewById(R.id.ll_item3);
        tv_phone = findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_LIST)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        setDataBean = GsonUtils.fromJson(data, SetDataBean.class);
                        is_background_sound = setDataBean.getPlayer().getGameMusic();
                        is_btn_sound = setDataBean.getPlayer().getButtonSound();
                        is_game_sound = setDataBean.getPlayer().getGameSound();
                        // Draws the on or off switch picture on child 1 of each row to match the
                        // server flag.
                        ll_background_sound.getChildAt(1).setBackgroundResource(is_background_sound ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                        ll_btn_sound.getChildAt(1).setBackgroundResource(is_btn_sound ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                        ll_game_sound.getChildAt(1).setBackgroundResource(is_game_sound ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                        if (setDataBean.getPlayer().getIsBindPhone()) {
                            String phone = setDataBean.getPlayer().getPhone();
                            // Numbers longer than seven characters keep the first and last four,
                            // so 12345678901 becomes 1234***8901; empty or shorter numbers are
                            // shown unmasked.
                            if (!TextUtils.isEmpty(phone)&&phone.length()>7){
                                phone = phone.substring(0, 4) + "***" + phone.substring(phone.length() - 4);
                            }
                            tv_phone.setText(phone);
                        } else {
                            tv_phone.setText("待验证");
                        }
                        UserInfoBean userInfoBean= UserInfoConfig.getInstance().getUserInfo();
                        // The cached bean stores the binding as the string "1" or "0", so the
                        // boolean is converted before it is written back.
                        userInfoBean.setIsBindPhone(setDataBean.getPlayer().getIsBindPhone()?"1":"0");
                        userInfoBean.setPhone(setDataBean.getPlayer().getPhone());
                        UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        // Each key must match a case in setClickListener; a key with no matching case does nothing
        // when clicked.
        setClickListener(findViewById(R.id.ll_item1), "background");
        setClickListener(findViewById(R.id.ll_item2), "btn");
        setClickListener(findViewById(R.id.ll_item3), "game");
        setClickListener(findViewById(R.id.ll_item4), "operate");
        setClickListener(findViewById(R.id.ll_item5), "privacy");
        setClickListener(findViewById(R.id.ll_item6), "phone");
        setClickListener(findViewById(R.id.ll_item7), "strategy_guide");
        setClickListener(findViewById(R.id.ll_item8), "user_agreement");
        setClickListener(findViewById(R.id.ll_item9), "privacy_agreement");
        setClickListener(findViewById(R.id.tv_login_out), "login_out");
    }

    private void setClickListener(View view, String click_type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when RepeatClickUtil reports a repeated click for this row's key.
                if (RepeatClickUtil.isDoubleClick(click_type)) return;
                switch (click_type) {
                    case "background":
                        // The flag is flipped before the request so editData sends the new value;
                        // editData restores it if the request fails.
                        is_background_sound = !is_background_sound;
                        editData(1, ll_background_sound, is_background_sound);
                        break;
                    case "btn":
                        is_btn_sound = !is_btn_sound;
                        editData(2, ll_btn_sound, is_btn_sound);
                        break;
                    case "game":
                        is_game_sound = !is_game_sound;
                        editData(3, ll_game_sound, is_game_sound);
                        break;
                    case "operate":
                        GameOperateActivity.start(mContext);
                        break;
                    case "privacy":
                        PrivacySettingsActivity.start(mContext);
                        break;
                    case "phone":
                        UserPhoneDialog dialog = new UserPhoneDialog(mContext);
                        dialog.show();
                        break;
                    case "strategy_guide":
                        StrategyGuideActivity.start(mContext);
                        break;
                    case "user_agreement":
                        // The two agreement pages differ only in the title and the id string
                        // passed to WebViewDetailsActivity.
                        WebViewDetailsActivity.start(mContext,0,"用户协议","105");
                        break;
                    case "privacy_agreement":
                        WebViewDetailsActivity.start(mContext,0,"隐私协议","106");
                        break;
                    case "login_out":
                        loginOut();
                        break;
                }
            }
        });
    }

    private void loginOut() {
        PublicTipCenterDialog dialog = new PublicTipCenterDialog(mContext, "温馨提示", "确定要退出登录吗？", "取消", "退出");
        dialog.show();
        dialog.setDialogClickListener(new PublicTipCenterDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                // Clears the stored login, then routes to the login screen by path; this activity
                // is not finished here.
                UserInfoConfig.getInstance().loginOut();
                BaseCore.startActivity(RouterConfig.LoginActivity);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends all three flags, not just the changed one, so the server always receives the full
     * switch state. type selects which flag to restore on failure, and is_bool is the value just
     * set.
     */
    public void editData(int type, ConstraintLayout ll_img, boolean is_bool) {
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PATCHSETTING)
                .addParams("gameMusic", is_background_sound ? "1" : "0")
                .addParams("buttonSound", is_btn_sound ? "1" : "0")
                .addParams("gameSound", is_game_sound ? "1" : "0")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Draws from is_bool, the value captured when the row was clicked.
                        ll_img.getChildAt(1).setBackgroundResource(is_bool ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Failure redraws the previous state and restores the flag named by type:
                        // 1 background, 2 button, 3 game. For example, a flag at false flipped to
                        // true returns to false with the off icon.
                        ll_img.getChildAt(1).setBackgroundResource(!is_bool ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                        if (type == 1) is_background_sound = !is_bool;
                        else if (type == 2) is_btn_sound = !is_bool;
                        else if (type == 3) is_game_sound = !is_bool;
                    }
                });
    }

    /**
     * Runs on the main thread; when a PhoneEvent is posted, calling initData again refreshes the
     * phone label and the switch states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PhoneEvent event) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing so it does not outlive the screen.
        ToastHelper.cancelToast();
    }
}
