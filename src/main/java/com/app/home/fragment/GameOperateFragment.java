/*
 * Shows one player's game-control settings and saves changes back to the server. getInstance fixes
 * data_type, and initView uses it to reveal sections: 1 shows button choice and transparency, 2
 * shows button choice and coin choice, and the layout choice always shows. initData then fetches
 * the saved settings, loads preview images and marks the saved options. Only at the end of that
 * does loaded become true, so the user's later picks enable the activity's submit button but the
 * initial restore does not. setPostData sends the current selections and disables that button
 * again on success.
 */
package com.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.home.R;
import com.app.home.activity.GameOperateActivity;
import com.pribenex.app.bean.GameOperateBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class GameOperateFragment extends BaseFragment {

    /**
     * Selects the variant: 1 and 2 each pick a set of sections and server fields, and any other
     * value leaves only the layout section. It is also sent as the fetch's type and mapped to the
     * submit index passed to setBtnSubmit: 2 gives 0, 1 gives 1, anything else gives 2.
     */
    private int data_type;

    /**
     * Becomes true only at the end of a successful fetch. While it is false, radio and seek bar
     * changes still redraw the screen but never enable submit, so restoring saved values does not
     * count as a user edit.
     */
    private boolean loaded = false;

    /**
     * Selected option per group, 1 or 2, or 0 while nothing is chosen; setPostData posts these as
     * button, obtain and layout, so a group hidden for this data_type is sent as 0.
     */
    private int select_btn = 0;
    private int select_coin = 0;
    private int select_layout = 0;

    private SeekBar seekbar_transparency;
    /**
     * Seek bar progress, posted as transparency; it stays 0 unless data_type is 1, since the seek
     * bar is only wired then.
     */
    private int sb_transparency = 0;

    private ImageView iv_btn_radio1, iv_btn_radio2;
    private ImageView iv_coin_radio1, iv_coin_radio2;
    private ImageView iv_layout_radio1, iv_layout_radio2;

    private ImageView iv_transparency_bg;

    private GameOperateBean gameOperateBean;

    private ImageView iv_btn_img1, iv_btn_img2;
    private ImageView iv_coin_img1, iv_coin_img2;
    private ImageView iv_layout_img1, iv_layout_img2;

    /**
     * Sets data_type on the new instance before any lifecycle call, so initView and initData both
     * see it.
     */
    public static GameOperateFragment getInstance(int data_type) {
        GameOperateFragment sf = new GameOperateFragment();
        sf.data_type = data_type;
        return sf;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_operate;
    }

    @Override
    public void initView() {
        // The fetch callback writes into the views looked up here, so for each data_type only the
        // views of its revealed sections are touched later.
        if (data_type == 1) {
            setBtnData();
            setTransparencyData();
        } else if (data_type == 2) {
            setBtnData();
            setCoinData();
        }
        setLayoutData();
    }

    @Override
    public void initData() {
        // Fetches the saved settings for this player and variant; the response carries both
        // preview image URLs (getLayout) and the stored choices (getLayoutSet).
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_LAYOUTSET)
                .addParams("type", data_type + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String message) {
                // The screen may have been left before the answer came.
                if (getContext() == null) {
                    return;
                }
                gameOperateBean = GsonUtils.fromJson(data, GameOperateBean.class);
                if (data_type == 1) {
                    // Preview images get a corner radius of 5 dp converted to pixels.
                    ImageUtil.setImg(getContext(), iv_btn_img1, gameOperateBean.getLayout().getBtn1(), ScreenUtil.dip2px(5));
                    ImageUtil.setImg(getContext(), iv_btn_img2, gameOperateBean.getLayout().getBtn2(), ScreenUtil.dip2px(5));
                    // Restores the saved button choice; because loaded is still false,
                    // setRadioStyle only redraws the radios here.
                    setRadioStyle(1, gameOperateBean.getLayoutSet().getButton());
                    // setProgress fires onProgressChanged only when the progress changes, so the
                    // alpha is applied here too. loaded is still false here, so submit stays
                    // disabled.
                    sb_transparency = gameOperateBean.getLayoutSet().getTransparency();
                    // For example, a saved value of 40 gives alpha 40 * 255 / 100 = 102.
                    iv_transparency_bg.setImageAlpha(sb_transparency * 255 / 100);
                    seekbar_transparency.setProgress(sb_transparency);
                } else if (data_type == 2) {
                    // For data_type 2 the button row's images show the coin1 and coin2 pictures,
                    // while the coin row shows tradition and comfort.
                    ImageUtil.setImg(getContext(), iv_btn_img1, gameOperateBean.getLayout().getCoin1(), ScreenUtil.dip2px(5));
                    ImageUtil.setImg(getContext(), iv_btn_img2, gameOperateBean.getLayout().getCoin2(), ScreenUtil.dip2px(5));
                    ImageUtil.setImg(getContext(), iv_coin_img1, gameOperateBean.getLayout().getTradition(), ScreenUtil.dip2px(5));
                    ImageUtil.setImg(getContext(), iv_coin_img2, gameOperateBean.getLayout().getComfort(), ScreenUtil.dip2px(5));
                    setRadioStyle(1, gameOperateBean.getLayoutSet().getButton());
                    setRadioStyle(2, gameOperateBean.getLayoutSet().getObtain());
                }
                ImageUtil.setImg(getContext(), iv_layout_img1, gameOperateBean.getLayout().getLeft(), ScreenUtil.dip2px(5));
                ImageUtil.setImg(getContext(), iv_layout_img2, gameOperateBean.getLayout().getRight(), ScreenUtil.dip2px(5));
                // The layout choice is restored for every data_type, matching initView, which
                // reveals the layout section in all cases.
                setRadioStyle(3, gameOperateBean.getLayoutSet().getLayout());
                // Set last, after every restore, so only later edits can enable submit.
                loaded = true;
            }

            @Override
            public void onFailure(String error, String code) {
                // On failure loaded stays false, so later user changes never enable submit, and
                // gameOperateBean stays null for setPostData.
                ToastHelper.showToast(error);
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Reveals the button section and wires its rows: the name label, radio and preview image of a
     * row all select the same option, group 1 with option 1 or 2.
     */
    private void setBtnData() {
        UtilMethod.setViewVisibility(ftView.findViewById(R.id.lay_btn), true);

        iv_btn_radio1 = ftView.findViewById(R.id.iv_btn_radio1);
        iv_btn_radio2 = ftView.findViewById(R.id.iv_btn_radio2);

        iv_btn_img1 = ftView.findViewById(R.id.iv_btn_img1);
        iv_btn_img2 = ftView.findViewById(R.id.iv_btn_img2);

        setClickData(ftView.findViewById(R.id.tv_btn_name1), 1, 1);
        setClickData(ftView.findViewById(R.id.iv_btn_radio1), 1, 1);
        setClickData(ftView.findViewById(R.id.iv_btn_img1), 1, 1);

        setClickData(ftView.findViewById(R.id.tv_btn_name2), 1, 2);
        setClickData(ftView.findViewById(R.id.iv_btn_radio2), 1, 2);
        setClickData(ftView.findViewById(R.id.iv_btn_img2), 1, 2);
    }

    /**
     * Same wiring as the button section, for group 2; the coin radio and image fields are stored
     * first so the click wiring reuses them.
     */
    private void setCoinData() {
        UtilMethod.setViewVisibility(ftView.findViewById(R.id.lay_coin), true);

        iv_coin_radio1 = ftView.findViewById(R.id.iv_coin_radio1);
        iv_coin_radio2 = ftView.findViewById(R.id.iv_coin_radio2);

        iv_coin_img1 = ftView.findViewById(R.id.iv_coin_img1);
        iv_coin_img2 = ftView.findViewById(R.id.iv_coin_img2);

        setClickData(ftView.findViewById(R.id.tv_coin_name1), 2, 1);
        setClickData(iv_coin_radio1, 2, 1);
        setClickData(iv_coin_img1, 2, 1);

        setClickData(ftView.findViewById(R.id.tv_coin_name2), 2, 2);
        setClickData(iv_coin_radio2, 2, 2);
        setClickData(iv_coin_img2, 2, 2);
    }

    /**
     * Same wiring for the layout group, type 3, which initView calls for every data_type.
     */
    private void setLayoutData() {
        UtilMethod.setViewVisibility(ftView.findViewById(R.id.lay_layout), true);

        iv_layout_radio1 = ftView.findViewById(R.id.iv_layout_radio1);
        iv_layout_radio2 = ftView.findViewById(R.id.iv_layout_radio2);

        iv_layout_img1 = ftView.findViewById(R.id.iv_layout_img1);
        iv_layout_img2 = ftView.findViewById(R.id.iv_layout_img2);

        setClickData(ftView.findViewById(R.id.tv_layout_name1), 3, 1);
        setClickData(iv_layout_radio1, 3, 1);
        setClickData(iv_layout_img1, 3, 1);

        setClickData(ftView.findViewById(R.id.tv_layout_name2), 3, 2);
        setClickData(iv_layout_radio2, 3, 2);
        setClickData(iv_layout_img2, 3, 2);
    }

    /**
     * Reveals the transparency section and shows a fixed background whose image alpha previews the
     * chosen value.
     */
    private void setTransparencyData() {
        UtilMethod.setViewVisibility(ftView.findViewById(R.id.lay_transparency), true);

        iv_transparency_bg = ftView.findViewById(R.id.iv_transparency_bg);
        seekbar_transparency = ftView.findViewById(R.id.seekbar_transparency);

        iv_transparency_bg.setImageResource(com.pribenex.app.R.mipmap.img_bg_game_btn);

        seekbar_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sb_transparency = progress;
                // progress 0..100 mapped to image alpha 0..255
                int alpha = sb_transparency == 0 ? 0 : sb_transparency * 255 / 100;
                // For example, progress 50 gives 12750 / 100 = 127 after integer division, and 100
                // gives 255.
                iv_transparency_bg.setImageAlpha(alpha);
                // The callback fired by setProgress during the restore runs before loaded is true,
                // so it leaves submit alone.
                if (loaded) {
                    ((GameOperateActivity) getActivity()).setBtnSubmit(data_type == 2 ? 0 : data_type == 1 ? 1 : 2, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each click reselects the option even if it is already chosen, and once loaded it still
     * enables submit.
     */
    private void setClickData(View view, int type, int select) {
        view.setOnClickListener(v -> {
            setRadioStyle(type, select);
        });
    }

    /**
     * Records select in the field of the given group (1 button, 2 coin, 3 layout) and shows
     * check_true on the matching radio and check_false on the other; a select other than 1 or 2
     * clears both. Another type changes no group but can still enable submit. The group's radio
     * views must already have been looked up by initView.
     */
    private void setRadioStyle(int type, int select) {
        if (type == 1) {
            select_btn = select;
            iv_btn_radio1.setImageResource(select_btn == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_btn_radio2.setImageResource(select_btn == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
        } else if (type == 2) {
            select_coin = select;
            iv_coin_radio1.setImageResource(select_coin == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_coin_radio2.setImageResource(select_coin == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
        } else if (type == 3) {
            select_layout = select;
            iv_layout_radio1.setImageResource(select_layout == 1 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
            iv_layout_radio2.setImageResource(select_layout == 2 ? com.pribenex.app.R.mipmap.check_true : com.pribenex.app.R.mipmap.check_false);
        }
        // Enables this tab's submit button in the activity; the cast requires the host activity to
        // be a GameOperateActivity.
        if (loaded) {
            ((GameOperateActivity) getActivity()).setBtnSubmit(data_type == 2 ? 0 : data_type == 1 ? 1 : 2, true);
        }
    }

    /**
     * Sends all four current values against the settings record id from the fetch, so it reads
     * gameOperateBean filled in by a successful initData.
     */
    public void setPostData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_SETTING_PATCHLAYOUTSET)
                .addParams("id", gameOperateBean.getLayoutSet().getId())
                .addParams("button", select_btn + "")
                .addParams("obtain", select_coin + "")
                .addParams("layout", select_layout + "")
                .addParams("transparency", sb_transparency + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            // On success the submit button is disabled again, so only a further edit enables it.
            @Override
            public void onSuccess(String data, String message) {
                ToastHelper.showToast(message);
                // The screen may have been left before the answer came.
                if (getActivity() != null) {
                    ((GameOperateActivity) getActivity()).setBtnSubmit(data_type == 2 ? 0 : data_type == 1 ? 1 : 2, false);
                }
            }

            @Override
            public void onFailure(String error, String code) {
                // On failure submit stays enabled, so the user can send again.
                ToastHelper.showToast(error);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

}
