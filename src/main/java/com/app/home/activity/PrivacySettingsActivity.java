package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.GameOperateBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * Shows three privacy switches. Each tap flips its flag and its icon at once, then sends the
 * change to the server, and the change is undone if the request fails.
 */
public class PrivacySettingsActivity extends BaseActivity {

    private TextView tv_ranking, tv_log, tv_show;
    private ImageView iv_switch1, iv_switch2, iv_switch3;

    /**
     * Set from the server response; all three start false until it arrives.
     */
    private boolean is_ranking = false, is_game = false, is_show = false;
    private GameOperateBean.PrivacyData privacyBean;

    public static void start(Context pThis) {
        pThis.startActivity(new Intent(pThis, PrivacySettingsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_settings;
    }

    @Override
    public void initView() {
        setTitle("隐私设置");
        tv_ranking = findViewById(R.id.tv_ranking);
        tv_log = findViewById(R.id.tv_log);
        tv_show = findViewById(R.id.tv_show);

        iv_switch1 = findViewById(R.id.iv_switch1);
        iv_switch2 = findViewById(R.id.iv_switch2);
        iv_switch3 = findViewById(R.id.iv_switch3);
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PRIVACY)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String pResponse, String pMsg) {
                privacyBean = GsonUtils.fromJson(pResponse, GameOperateBean.PrivacyData.class);
                is_ranking = privacyBean.getPrivacy().getIsRanking();
                is_game = privacyBean.getPrivacy().getIsPlayHistory();
                is_show = privacyBean.getPrivacy().getIsAnonymous();
                iv_switch1.setImageResource(is_ranking ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                iv_switch2.setImageResource(is_game ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                iv_switch3.setImageResource(is_show ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
            }

            @Override
            public void onFailure(String pMsg, String pCode) {
                ToastHelper.showToast(pMsg);
            }
        });
    }

    @Override
    public void initListener() {
        tv_ranking.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            // The flag is flipped before setPostData, because the request reads the current
            // values of all three flags.
            is_ranking = !is_ranking;
            setPostData(1, iv_switch1, is_ranking);
            iv_switch1.setImageResource(is_ranking ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
        });
        tv_log.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            is_game = !is_game;
            setPostData(2, iv_switch2, is_game);
            iv_switch2.setImageResource(is_game ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
        });
        tv_show.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            is_show = !is_show;
            setPostData(3, iv_switch3, is_show);
            iv_switch3.setImageResource(is_show ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
        });
    }

    /**
     * type selects which flag is rolled back if the request fails: 1 is ranking, 2 is game
     * history, 3 is anonymous. is_bool is the value that was just shown. All three flags are sent,
     * so a tap on one switch sends the other two unchanged.
     */
    public void setPostData(int type, ImageView iv, boolean is_bool) {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHPRIVACY)
                .addParams("isRanking", (is_ranking ? 1 : 0) + "")
                .addParams("isPlayHistory", (is_game ? 1 : 0) + "")
                .addParams("isAnonymous", (is_show ? 1 : 0) + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String pResponse, String pMsg) {
                ToastHelper.showToast(pMsg);
                // The icon is drawn again from the current flag, so a tap made in the meantime
                // keeps its icon.
                iv.setImageResource((type == 1 ? is_ranking : type == 2 ? is_game : is_show) ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
            }

            @Override
            public void onFailure(String pMsg, String pCode) {
                ToastHelper.showToast(pMsg);
                // revert the switch that was toggled optimistically
                iv.setImageResource(!is_bool ? com.pribenex.app.R.mipmap.switch_true : com.pribenex.app.R.mipmap.switch_false);
                // This sets the flag back to the reverted value, so that it matches the icon.
                if (type == 1) {
                    is_ranking = !is_bool;
                } else if (type == 2) {
                    is_game = !is_bool;
                } else if (type == 3) {
                    is_show = !is_bool;
                }
            }
        });
    }
}
