/*
 * Shows a side panel where the player picks one of two button styles, one of two layouts and a
 * transparency level. It loads the saved choices from the server and posts the edited ones back.
 * The constructor sets up the window and content view, so onCreate can then look up views, start
 * the load request and attach listeners, in that order. select_btn, select_layout and
 * sb_transparency are the shared state: the load callback, the radio clicks and the seek bar write
 * them, and initPostData reads them both for the request and for the OperationBean handed to the
 * listener.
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
import android.widget.SeekBar;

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
public class GameOperationLayoutWSYDialog extends Dialog {
    private Context mContext;
    /**
     * Chosen layout, written only by changeStyle with type 2 and sent as the layout parameter.
     */
    private int select_layout;//1或者2
    /**
     * Chosen button style, written only by changeStyle with type 1 and sent as the button
     * parameter.
     */
    private int select_btn;//1或者2
    /**
     * Seek bar progress, seeded from the saved value and updated on every change; sent as the
     * transparency parameter.
     */
    private int sb_transparency;
    /**
     * Holds the preview image sources, the saved choices and the record id that the update request
     * needs.
     */
    private GameOperateBean gameOperateBean;
    /**
     * Optional listener; checked for null before onSubmit is called.
     */
    private OnLayoutDialogImpl mClickImpl;
    private ImageView iv_btn_radio1, iv_btn_radio2, iv_layout_radio1, iv_layout_radio2, iv_transparency_bg;
    private SeekBar seekbar_transparency;

    /**
     * Window setup runs here, before the dialog is shown, rather than in onCreate.
     */
    public GameOperationLayoutWSYDialog(Context context) {
        super(context, R.style.LoadingDialogTranslucent);
        mContext = context;
        init();
    }

    //初始化
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.RightDialogAnimation;//添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RIGHT);
        // Fixed width of 370dp converted to pixels, with full height, docked to the right edge by
        // the gravity above.
        layoutParams.width = ScreenUtil.dip2px(370);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Setting the content from the constructor is what lets initView find the views in
        // onCreate.
        setContentView(com.activity.R.layout.dialog_game_operation_layout_wsy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, because the load callback and the listeners both use the
        // radio images and the seek bar.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        iv_btn_radio1 = findViewById(com.activity.R.id.iv_btn_radio1);
        iv_btn_radio2 = findViewById(com.activity.R.id.iv_btn_radio2);
        iv_layout_radio1 = findViewById(com.activity.R.id.iv_layout_radio1);
        iv_layout_radio2 = findViewById(com.activity.R.id.iv_layout_radio2);
        iv_transparency_bg = findViewById(com.activity.R.id.iv_transparency_bg);
        seekbar_transparency = findViewById(com.activity.R.id.seekbar_transparency);
    }

    public void initData() {
        // Asks for the saved settings with type 1. On success it fills the four preview images,
        // ticks the saved radios and moves the seek bar.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_LAYOUTSET)
                .addParams("type", "1")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // gameOperateBean is still null until this returns, and initPostData reads
                        // its id, so submit does nothing until this has run.
                        gameOperateBean = GsonUtils.fromJson(data, GameOperateBean.class);

                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_btn_img1), gameOperateBean.getLayout().getBtn1(), ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_btn_img2), gameOperateBean.getLayout().getBtn2(), ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_layout_img1), gameOperateBean.getLayout().getLeft(), ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_layout_img2), gameOperateBean.getLayout().getRight(), ScreenUtil.dip2px(5));

                        // Reuses the click path so the radios and the selection fields start from
                        // the saved values.
                        changeStyle(1, gameOperateBean.getLayoutSet().getButton());
                        changeStyle(2, gameOperateBean.getLayoutSet().getLayout());

                        sb_transparency = gameOperateBean.getLayoutSet().getTransparency();
                        // When this changes the value and the seek bar listener is already
                        // attached, onProgressChanged also applies the matching alpha to the
                        // preview.
                        seekbar_transparency.setProgress(sb_transparency);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // Only a toast is shown; the selection fields keep their defaults and
                        // submit stays inert because gameOperateBean is still null.
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void initListener() {
        // The label, radio and image of each option share one handler, so tapping any of the three
        // selects the same option. The first argument picks the group (1 buttons, 2 layouts) and
        // the second picks the option.
        setClickData(findViewById(com.activity.R.id.tv_btn_name1), 1, 1);
        setClickData(findViewById(com.activity.R.id.iv_btn_radio1), 1, 1);
        setClickData(findViewById(com.activity.R.id.iv_btn_img1), 1, 1);
        setClickData(findViewById(com.activity.R.id.tv_btn_name2), 1, 2);
        setClickData(findViewById(com.activity.R.id.iv_btn_radio2), 1, 2);
        setClickData(findViewById(com.activity.R.id.iv_btn_img2), 1, 2);

        setClickData(findViewById(com.activity.R.id.tv_layout_name1), 2, 1);
        setClickData(findViewById(com.activity.R.id.iv_layout_radio1), 2, 1);
        setClickData(findViewById(com.activity.R.id.iv_layout_img1), 2, 1);
        setClickData(findViewById(com.activity.R.id.tv_layout_name2), 2, 2);
        setClickData(findViewById(com.activity.R.id.iv_layout_radio2), 2, 2);
        setClickData(findViewById(com.activity.R.id.iv_layout_img2), 2, 2);

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sb_transparency = i;
                // Maps progress to an image alpha of 0 to 255 using integer division. For example,
                // 0 gives 0, 50 gives 12750/100 = 127, and 100 gives 255.
                int alpha = sb_transparency == 0 ? 0 : sb_transparency * 255 / 100;
                iv_transparency_bg.setImageAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The update is sent and the dialog is closed at once, without waiting for the response.
        findViewById(com.activity.R.id.tv_submit).setOnClickListener( view -> {
            if (gameOperateBean == null) return;
            initPostData();
            dismiss();
        });
        findViewById(com.activity.R.id.tv_cancel).setOnClickListener( v -> dismiss());
    }

    private void setClickData(View v, int type, int select_btn) {
        v.setOnClickListener( v1 -> changeStyle(type, select_btn));
    }

    //type 1，按键，2，布局
    private void changeStyle(int type, int select_btn) {
        if (type == 1) {
            this.select_btn = select_btn;
            // Both radios are refreshed on every call, so exactly one of the pair shows check_true
            // when the option is 1 or 2, and neither does for any other value.
            iv_btn_radio1.setImageResource(select_btn == 1 ? R.mipmap.check_true : R.mipmap.check_false);
            iv_btn_radio2.setImageResource(this.select_btn == 2 ? R.mipmap.check_true : R.mipmap.check_false);
        } else if (type == 2) {
            select_layout = select_btn;
            iv_layout_radio1.setImageResource(select_btn == 1 ? R.mipmap.check_true : R.mipmap.check_false);
            iv_layout_radio2.setImageResource(select_layout == 2 ? R.mipmap.check_true : R.mipmap.check_false);
        }
    }

    /**
     * Posts the record id with the current button, layout and transparency values. On success it
     * copies the same values as strings into an OperationBean for the listener and dismisses the
     * dialog.
     */
    public void initPostData() {
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_SETTING_PATCHLAYOUTSET)
                .addParams("id", gameOperateBean.getLayoutSet().getId())
                .addParams("button", select_btn + "")
                .addParams("layout", select_layout + "")
                .addParams("transparency", sb_transparency + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastHelper.showToast(message);
                        OperationBean operationBean = new OperationBean();
                        operationBean.setButton(select_btn + "");
                        operationBean.setLayout(select_layout + "");
                        operationBean.setTransparency(sb_transparency + "");
                        if (mClickImpl != null) {
                            mClickImpl.onSubmit(operationBean);
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void setOnLayoutDialogListener(OnLayoutDialogImpl mClickImpl) {
        this.mClickImpl = mClickImpl;
    }

    /**
     * Receives the submitted choices after the server has accepted them.
     */
    public interface OnLayoutDialogImpl {
        void onSubmit(OperationBean bean);
    }
}
