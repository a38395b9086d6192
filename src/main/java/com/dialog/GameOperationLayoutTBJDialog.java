/*
 * Shows a bottom dialog with three two-choice groups, button, coin and layout, loads the player's
 * saved picks from the server and saves edited picks back. initView binds the six radio images,
 * wires the click listeners and then starts the load request. The load callback marks each group
 * through changeStyle, which also stores the picks in btnNum, coinNum and layoutNum, and fills six
 * preview images. Submit posts the three fields with the loaded settings id; only a successful
 * response closes the dialog and passes the picks to the registered listener.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.activity.R;
import com.pribenex.app.bean.GameOperateBean;
import com.pribenex.app.bean.OperationBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseBottomDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class GameOperationLayoutTBJDialog extends BaseBottomDialog {

    private Context mContext;

    private GameOperateBean gameOperateBean;
    /**
     * Must be set before a submit succeeds, because the success callback calls it without a null
     * check.
     */
    private OnLayoutDialogImpl mClickImpl;

    private ImageView iv_btn_radio1;
    private ImageView iv_btn_radio2;
    private ImageView iv_coin_radio1;
    private ImageView iv_coin_radio2;
    private ImageView iv_layout_radio1;
    private ImageView iv_layout_radio2;

    /**
     * btnNum, coinNum and layoutNum each hold 1 or 2 once changeStyle has run for their group, and
     * 0 before the load or a click.
     */
    private int btnNum;
    private int coinNum;
    private int layoutNum;

    public GameOperationLayoutTBJDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        // Layout resource the base bottom dialog inflates; initView depends on its ids.
        return R.layout.dialog_game_operation_layout_tbj;
    }

    @Override
    public void initView() {
        iv_btn_radio1 = findViewById(R.id.iv_btn_radio1);
        iv_btn_radio2 = findViewById(R.id.iv_btn_radio2);
        iv_coin_radio1 = findViewById(R.id.iv_coin_radio1);
        iv_coin_radio2 = findViewById(R.id.iv_coin_radio2);
        iv_layout_radio1 = findViewById(R.id.iv_layout_radio1);
        iv_layout_radio2 = findViewById(R.id.iv_layout_radio2);

        // The radio fields are bound above, before initData, because its callback calls
        // changeStyle on them.
        initListener();
        initData();
    }

    /**
     * gameOperateBean is null until this succeeds, and initPostData reads it, so submit does
     * nothing until then.
     */
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_LAYOUTSET)
                .addParams("type", "2")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        gameOperateBean = GsonUtils.fromJson(data, GameOperateBean.class);

                        // Type 1 is the button group, 2 the coin group filled from obtain, and 3
                        // the layout group.
                        changeStyle(1, gameOperateBean.getLayoutSet().getButton());
                        changeStyle(2, gameOperateBean.getLayoutSet().getObtain());
                        changeStyle(3, gameOperateBean.getLayoutSet().getLayout());

                        // The button previews take coin1 and coin2, the coin previews take
                        // tradition and comfort, and the layout previews take left and right.
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_btn_img1), gameOperateBean.getLayout().getCoin1(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_btn_img2), gameOperateBean.getLayout().getCoin2(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_coin_img1), gameOperateBean.getLayout().getTradition(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_coin_img2), gameOperateBean.getLayout().getComfort(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_layout_img1), gameOperateBean.getLayout().getLeft(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(R.id.iv_layout_img2), gameOperateBean.getLayout().getRight(),ScreenUtil.dip2px(5));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }

                });
    }

    public void initListener() {
        setListener(findViewById(R.id.tv_btn_name1), 1, 1);
        setListener(findViewById(R.id.iv_btn_img1), 1, 1);
        setListener(findViewById(R.id.iv_btn_radio1), 1, 1);
        setListener(findViewById(R.id.tv_btn_name2), 1, 2);
        setListener(findViewById(R.id.iv_btn_img2), 1, 2);
        setListener(findViewById(R.id.iv_btn_radio2), 1, 2);

        setListener(findViewById(R.id.tv_coin_name1), 2, 1);
        setListener(findViewById(R.id.iv_coin_img1), 2, 1);
        setListener(findViewById(R.id.iv_coin_radio1), 2, 1);
        setListener(findViewById(R.id.tv_coin_name2), 2, 2);
        setListener(findViewById(R.id.iv_coin_img2), 2, 2);
        setListener(findViewById(R.id.iv_coin_radio2), 2, 2);

        setListener(findViewById(R.id.tv_layout_name1), 3, 1);
        setListener(findViewById(R.id.iv_layout_img1), 3, 1);
        setListener(findViewById(R.id.iv_layout_radio1), 3, 1);
        setListener(findViewById(R.id.tv_layout_name2), 3, 2);
        setListener(findViewById(R.id.iv_layout_img2), 3, 2);
        setListener(findViewById(R.id.iv_layout_radio2), 3, 2);

        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Skips the click when RepeatClickUtil reports a repeat, or when no settings are
            // loaded and so there is no id to send.
            if (RepeatClickUtil.isDoubleClick() || gameOperateBean == null) {
                return;
            }

            // The dialog stays open here; only the success callback dismisses it, so a failed save
            // leaves the choices on screen.
            initPostData();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Each option's name, image and radio select the same group and value, so all three act as one
     * tap target.
     */
    private void setListener(View view, int type, int value) {
        view.setOnClickListener(view1 -> {
            changeStyle(type, value);
        });
    }

    /**
     * Redraws one group's two radios and records the pick; i of 1 or 2 checks the matching radio,
     * another value unchecks both, and a type outside 1 to 3 changes nothing.
     */
    private void changeStyle(int type, int i) {
        if (type == 1) {
            iv_btn_radio1.setImageResource(i == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_btn_radio2.setImageResource(i == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);

            btnNum = i;
        } else if (type == 2) {
            iv_coin_radio1.setImageResource(i == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_coin_radio2.setImageResource(i == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);

            coinNum = i;
        } else if (type == 3) {
            iv_layout_radio1.setImageResource(i == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_layout_radio2.setImageResource(i == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);

            layoutNum = i;
        }
    }

    /**
     * Requires gameOperateBean to be loaded for its id; the picks go out as decimal strings, e.g.
     * coinNum 1 is sent as obtain "1".
     */
    public void initPostData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHLAYOUTSET)
                .addParams("id", gameOperateBean.getLayoutSet().getId())
                .addParams("button", btnNum + "")
                .addParams("obtain", coinNum + "")
                .addParams("layout", layoutNum + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);

                        // The bean reads the fields when the response arrives and carries obtain
                        // in place of transparency.
                        OperationBean operationBean = new OperationBean();
                        operationBean.setButton(btnNum + "");
                        operationBean.setObtain(coinNum + "");
                        operationBean.setLayout(layoutNum + "");

                        mClickImpl.onSubmit(operationBean);
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }

                });
    }

    /**
     * Registers the receiver of saved picks; call it before the user can submit.
     */
    public void setOnLayoutDialogListener(OnLayoutDialogImpl onLayoutDialogImpl) {
        this.mClickImpl = onLayoutDialogImpl;
    }

    /**
     * Single callback that gets the three saved picks after the server accepts them.
     */
    public interface OnLayoutDialogImpl {
        void onSubmit(OperationBean operationBean);
    }
}
