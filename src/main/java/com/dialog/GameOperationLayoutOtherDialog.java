/*
 * Shows a right-side dialog where the player picks one of two button styles and one of two layouts
 * and sets a background transparency, loaded from and saved to the server. onCreate binds the
 * views, starts the load request and then wires the listeners. The load callback fills four
 * preview images, marks the saved choices through changeStyle, which also stores them in
 * select_btn and select_layout, and moves the seek bar, whose listener keeps sb_transparency and
 * the preview alpha in step. Submit posts those three fields with the loaded settings id, and a
 * successful response hands the same values to the registered listener as an OperationBean.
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

public class GameOperationLayoutOtherDialog extends Dialog {

    private Context mContext;

    private GameOperateBean gameOperateBean;
    /**
     * Listener typed with the WSY dialog's interface; it may stay null, which the submit success
     * callback checks before calling it.
     */
    private GameOperationLayoutWSYDialog.OnLayoutDialogImpl mClickImpl;

    private ImageView iv_btn_radio1;
    private ImageView iv_btn_radio2;
    private ImageView iv_layout_radio1;
    private ImageView iv_layout_radio2;
    private ImageView iv_transparency_bg;
    private SeekBar seekbar_transparency;

    /**
     * Choice in the button group, 1 or 2 once changeStyle has run; 0 until the load or a click
     * sets it.
     */
    private int select_btn;
    private int select_layout;
    /**
     * Last progress reported by the seek bar listener; this is the value posted as transparency,
     * not the 0-255 alpha.
     */
    private int sb_transparency;

    public GameOperationLayoutOtherDialog(Context context) {
        // Builds on a translucent dialog style, then init slides the window in from the right.
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        init();
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.RightDialogAnimation;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RIGHT);
        // The window is 370dp wide, converted to pixels, and as tall as the screen, anchored to
        // the right edge.
        wl.width = ScreenUtil.dip2px(370f);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Content is set in the constructor, so the findViewById calls made from onCreate find the
        // inflated views.
        setContentView(com.activity.R.layout.dialog_game_operation_layout_other);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first: the load callback and the listeners both use the radio, seek
        // bar and preview fields.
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

    /**
     * Fetches the saved settings. gameOperateBean stays null until this succeeds, and initPostData
     * reads it, so submit does nothing before the response arrives or after a failure.
     */
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_LAYOUTSET)
                .addParams("type", "3")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        gameOperateBean = GsonUtils.fromJson(data, GameOperateBean.class);

                        // Each preview image is loaded from the matching value in the layout part
                        // of the response, with the same pixel size argument for all four.
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_btn_img1), gameOperateBean.getLayout().getBtn1(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_btn_img2), gameOperateBean.getLayout().getBtn2(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_layout_img1), gameOperateBean.getLayout().getLeft(),ScreenUtil.dip2px(5));
                        ImageUtil.setImg(getContext(), findViewById(com.activity.R.id.iv_layout_img2), gameOperateBean.getLayout().getRight(),ScreenUtil.dip2px(5));

                        // Type 1 is the button group and type 2 the layout group; the saved values
                        // mark the radios and set the fields later posted on submit.
                        changeStyle(1, gameOperateBean.getLayoutSet().getButton());
                        changeStyle(2, gameOperateBean.getLayoutSet().getLayout());

                        // A change in progress reaches the seek bar listener, which stores
                        // sb_transparency and sets the preview alpha.
                        seekbar_transparency.setProgress(gameOperateBean.getLayoutSet().getTransparency());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }

                });
    }

    public void initListener() {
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sb_transparency = progress;

                // map progress 0-100 to image alpha 0-255
                int progressnew = 0;

                if (sb_transparency == 0) {
                    progressnew = 0;
                } else {
                    // Scales with integer division, e.g. progress 50 gives 50 * 255 / 100 = 12750
                    // / 100 = 127, and 100 gives 255.
                    progressnew = (sb_transparency * 255) / 100;

                }

                iv_transparency_bg.setImageAlpha(progressnew);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Once the settings have loaded, dismisses right away without waiting for the request; the
        // success callback calls dismiss again.
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Without a loaded bean there is no settings id to send, so the click is ignored.
            if (gameOperateBean == null) return;
            initPostData();
            dismiss();
        });

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Every option has three tappable views, its name, radio and image, and each one selects the
     * same group and value.
     */
    private void setClickData(View view, int type, int value) {
        view.setOnClickListener(view1 -> {
            changeStyle(type, value);
        });
    }

    /**
     * Sets one group's selection and redraws its two radios; value 1 or 2 checks the matching
     * radio, any other value unchecks both, and a type other than 1 or 2 does nothing.
     */
    private void changeStyle(int type, int value) {
        if (type == 1) {
            select_btn = value;
            iv_btn_radio1.setImageResource(select_btn == 1 ? R.mipmap.check_true : R.mipmap.check_false);
            iv_btn_radio2.setImageResource(select_btn == 2 ? R.mipmap.check_true : R.mipmap.check_false);
        } else if (type == 2) {
            select_layout = value;
            iv_layout_radio1.setImageResource(select_layout == 1 ? R.mipmap.check_true : R.mipmap.check_false);
            iv_layout_radio2.setImageResource(select_layout == 2 ? R.mipmap.check_true : R.mipmap.check_false);
        }

    }

    /**
     * Requires gameOperateBean to be loaded for its settings id; the int fields are sent as
     * decimal strings, e.g. select_btn 2 is sent as "2".
     */
    public void initPostData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHLAYOUTSET)
                .addParams("id", gameOperateBean.getLayoutSet().getId())
                .addParams("button", select_btn + "")
                .addParams("layout", select_layout + "")
                .addParams("transparency", sb_transparency + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);

                        // The bean is built from the fields as they are when the response arrives,
                        // so it carries what was selected at submit unless they changed since.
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
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }

                });
    }

    /**
     * Registers the receiver of the submitted choices; it takes the WSY dialog's interface type.
     */
    public void setOnLayoutDialogListener(GameOperationLayoutWSYDialog.OnLayoutDialogImpl onLayoutDialogImpl) {
        this.mClickImpl = onLayoutDialogImpl;
    }

    /**
     * Single callback that receives the saved choices after a successful submit.
     */
    public interface OnLayoutDialogImpl {
        void onSubmit(OperationBean operationBean);
    }
}
