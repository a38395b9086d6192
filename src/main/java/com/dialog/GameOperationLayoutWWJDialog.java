/*
 * Shows a bottom sheet where the player chooses between two layouts, loading the saved choice and
 * two preview images from the server and posting the new choice back. The constructor configures
 * the window and content view, and onCreate then binds views, starts the load and attaches
 * listeners. layoutNum is the only selection state: the load callback and the option clicks set it
 * through changeStyle, and initPostData sends it. Cancel closes the dialog right away, but submit
 * leaves it open until the server confirms, and only then is the listener told.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pribenex.app.R;
import com.pribenex.app.bean.GameOperateBean;
import com.pribenex.app.bean.OperationBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * 设置弹窗
 */
public class GameOperationLayoutWWJDialog extends Dialog {
    private Context mContext;
    /**
     * Chosen layout, written only by changeStyle and sent as the layout parameter; it stays 0
     * until a choice is applied.
     */
    private int layoutNum;//1或者2
    private GameOperateBean gameOperateBean;
    private OnDialogImpl mClickImpl;
    /**
     * Radio indicators and preview images for the two layout options; changeStyle toggles the
     * radios and the load callback fills the previews.
     */
    private ImageView iv_layout_radio1, iv_layout_radio2, iv_layout_img1, iv_layout_img2;

    public GameOperationLayoutWWJDialog(Context context) {
        super(context, R.style.LoadingDialogTranslucent);
        mContext = context;
        init();
    }

    //初始化
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width and 250dp tall, anchored to the bottom by the gravity set next.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil.dip2px(250);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(com.activity.R.layout.dialog_game_operation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        iv_layout_radio1 = findViewById(com.activity.R.id.iv_layout_radio1);
        iv_layout_radio2 = findViewById(com.activity.R.id.iv_layout_radio2);
        iv_layout_img1 = findViewById(com.activity.R.id.iv_layout_img1);
        iv_layout_img2 = findViewById(com.activity.R.id.iv_layout_img2);
    }

    public void initData() {
        // Uses the same settings endpoint as the side-panel variant but with type 3. Only the left
        // and right previews and the saved layout are read from the reply.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_LAYOUTSET)
                .addParams("type", "3")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // initPostData reads the id from this bean, so submit does nothing until
                        // this has run.
                        gameOperateBean = GsonUtils.fromJson(data, GameOperateBean.class);
                        ImageUtil.setImg(getContext(), iv_layout_img1, gameOperateBean.getLayout().getLeft(), ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), iv_layout_img2, gameOperateBean.getLayout().getRight(), ScreenUtil.dip2px(5));
                        // Goes through changeStyle so both the radios and layoutNum reflect the
                        // saved layout.
                        changeStyle(gameOperateBean.getLayoutSet().getLayout());
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void initListener() {
        // The label, preview image and radio of each option all select that same option.
        setListener(findViewById(com.activity.R.id.tv_layout_name1), 1);
        setListener(findViewById(com.activity.R.id.iv_layout_img1), 1);
        setListener(findViewById(com.activity.R.id.iv_layout_radio1), 1);
        setListener(findViewById(com.activity.R.id.tv_layout_name2), 2);
        setListener(findViewById(com.activity.R.id.iv_layout_img2), 2);
        setListener(findViewById(com.activity.R.id.iv_layout_radio2), 2);

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener( v -> dismiss());
        // The dialog is not dismissed here; that happens in the success callback of initPostData,
        // so a failed update keeps the dialog open.
        findViewById(com.activity.R.id.tv_submit).setOnClickListener( v -> {
            if (gameOperateBean != null) initPostData();
        });
    }

    private void setListener(View v, int num) {
        v.setOnClickListener( v1 -> changeStyle(num));
    }

    private void changeStyle(int num) {
        layoutNum = num;
        // Uses background rather than image resources. An num of 1 checks the first radio, 2
        // checks the second, and any other value clears both.
        iv_layout_radio1.setBackgroundResource(num == 1 ? R.mipmap.check_true : R.mipmap.check_false);
        iv_layout_radio2.setBackgroundResource(num == 2 ? R.mipmap.check_true : R.mipmap.check_false);
    }

    public void initPostData() {
        // Posts only the record id, layoutNum and player id; this variant sends no button or
        // transparency values.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PATCHLAYOUTSET)
                .addParams("id", gameOperateBean.getLayoutSet().getId())
                .addParams("layout", layoutNum + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastHelper.showToast(message);
                        OperationBean operationBean = new OperationBean();
                        operationBean.setLayout(layoutNum + "");
                        // Called without a null check, so setOnDialogListener has to be called
                        // before a submit can succeed.
                        mClickImpl.onSubmit(operationBean);
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void setOnDialogListener(OnDialogImpl mClickImpl) {
        this.mClickImpl = mClickImpl;
    }

    /**
     * Receives the chosen layout once the server has accepted it.
     */
    public interface OnDialogImpl {
        void onSubmit(OperationBean bean);
    }
}
