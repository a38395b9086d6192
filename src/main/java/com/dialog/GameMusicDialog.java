/*
 * Loads the player's four settings (game music, button sound, coin sound, bullet screen), shows
 * them as switches, and posts the edited values back. dataMap holds the four flags under the same
 * keys the server uses. The toggle handlers, the load callback and the submit request all read and
 * write it. onCreate runs initView first, which puts all four keys as false and binds the toggles,
 * then initData, which fetches the stored values. The listener gets the final four values only
 * after the server accepts the update, and the dialog then closes.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pribenex.app.R;
import com.pribenex.app.bean.SetDataBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.HashMap;
import java.util.Map;

public class GameMusicDialog extends Dialog {
    private Context mContext;
    private LinearLayout ll_background,ll_button,ll_coin,ll_barrage;
    /**
     * Defaults to 0, so the one-argument constructor hides the coin-sound row.
     */
    private int data_type = 0;

    public GameMusicDialog(@NonNull Context context) {
        super(context, R.style.LoadingCenterDialog);
        this.mContext = context;
        init();
    }

    public GameMusicDialog(@NonNull Context context,int type) {
        super(context, R.style.LoadingCenterDialog);
        this.mContext = context;
        this.data_type = type;
        init();
    }

    private void init() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(com.activity.R.layout.dialog_game_music);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Each key must be present before any toggle or submit reads it. A missing key would give
     * null, and unboxing it with ! or ?: would throw. initView seeds all four keys to prevent
     * this.
     */
    private Map<String,Boolean> dataMap = new HashMap<>();
    public void initView() {
        dataMap.put("gameMusic",false);
        dataMap.put("buttonSound",false);
        dataMap.put("coinSound",false);
        dataMap.put("gameBulletscreen",false);
        ll_background = findViewById(com.activity.R.id.ll_background);
        ll_button = findViewById(com.activity.R.id.ll_button);
        ll_coin = findViewById(com.activity.R.id.ll_coin);
        ll_barrage = findViewById(com.activity.R.id.ll_barrage);

        // The coin row is visible only for type 1. Its flag is still loaded and submitted when the
        // row is hidden.
        UtilMethod.setViewVisibility(ll_coin,data_type==1);

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Repeated taps are ignored, so one tap sends one update request.
            if (RepeatClickUtil.isDoubleClick())return;
            updateUserData();
        });

        // Each row flips its flag and redraws the switch image on the row's second child (index
        // 1). The row layouts must keep the switch at that index.
        ll_background.setOnClickListener(v -> {
            dataMap.put("gameMusic",!dataMap.get("gameMusic"));
            ll_background.getChildAt(1).setBackgroundResource(dataMap.get("gameMusic")?R.mipmap.switch_true:R.mipmap.switch_false);
        });
        ll_button.setOnClickListener(v -> {
            dataMap.put("buttonSound",!dataMap.get("buttonSound"));
            ll_button.getChildAt(1).setBackgroundResource(dataMap.get("buttonSound")?R.mipmap.switch_true:R.mipmap.switch_false);
        });
        ll_coin.setOnClickListener(v -> {
            dataMap.put("coinSound",!dataMap.get("coinSound"));
            ll_coin.getChildAt(1).setBackgroundResource(dataMap.get("coinSound")?R.mipmap.switch_true:R.mipmap.switch_false);
        });
        ll_barrage.setOnClickListener(v -> {
            dataMap.put("gameBulletscreen",!dataMap.get("gameBulletscreen"));
            ll_barrage.getChildAt(1).setBackgroundResource(dataMap.get("gameBulletscreen")?R.mipmap.switch_true:R.mipmap.switch_false);
        });
    }

    /**
     * Fetches the saved settings for the current player; on failure the switches keep their
     * current state and a toast shows the message.
     */
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_LIST)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String resultTips) {
                        SetDataBean bean = GsonUtils.fromJson(data, SetDataBean.class);
                        // Music and button-sound flags are only set to true here and left
                        // unchanged otherwise. Coin and bullet-screen flags are copied as-is. In
                        // every case a switch image is only swapped to the on state.
                        if (bean.getPlayer().getGameMusic()){
                            dataMap.put("gameMusic",true);
                            ll_background.getChildAt(1).setBackgroundResource(R.mipmap.switch_true);
                        }
                        if (bean.getPlayer().getButtonSound()){
                            dataMap.put("buttonSound",true);
                            ll_button.getChildAt(1).setBackgroundResource(R.mipmap.switch_true);
                        }
                        dataMap.put("coinSound",bean.getPlayer().getCoinSound());
                        if (bean.getPlayer().getCoinSound()){
                            ll_coin.getChildAt(1).setBackgroundResource(R.mipmap.switch_true);
                        }
                        dataMap.put("gameBulletscreen",bean.getPlayer().getGameBulletscreen());
                        if (bean.getPlayer().getGameBulletscreen()){
                            ll_barrage.getChildAt(1).setBackgroundResource(R.mipmap.switch_true);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Each flag is sent as "1" or "0". For example, music on and the rest off posts gameMusic=1,
     * buttonSound=0, coinSound=0 and gameBulletscreen=0, plus the player id.
     */
    private void updateUserData() {

        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHSETTING)
                .addParams("gameMusic",dataMap.get("gameMusic")?"1":"0")
                .addParams("buttonSound",dataMap.get("buttonSound")?"1":"0")
                .addParams("coinSound",dataMap.get("coinSound")?"1":"0")
                .addParams("gameBulletscreen",dataMap.get("gameBulletscreen")?"1":"0")
                .addParams("playerId",UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String resultTips) {
                        // The listener is told only after the server accepts the update. On
                        // failure the dialog stays open, showing the error.
                        mClickImpl.onSubmit(dataMap.get("gameMusic"),dataMap.get("buttonSound"),dataMap.get("coinSound"),dataMap.get("gameBulletscreen"));
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }


    /**
     * Receives the submitted values in the order music, button sound, coin sound, bullet screen.
     */
    public interface OnGameMusicDialogImpl{
        void onSubmit(boolean music,boolean button,boolean coin,boolean barrage);
    }

    private OnGameMusicDialogImpl mClickImpl;
    public void setOnGameMusicDialogListener(OnGameMusicDialogImpl mClickImpl){
        this.mClickImpl = mClickImpl;
    }
}
