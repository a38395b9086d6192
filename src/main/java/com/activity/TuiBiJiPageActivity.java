/*
 * Drives the page layer of a machine game room: it binds the room's views, applies each server
 * snapshot to them, and turns button taps into room requests and machine commands that concrete
 * subclasses carry out. initPageView must run first, because it reads layoutData and the views
 * that every later method uses. After that, editGameData and setGameTime apply each
 * GameStartReturn snapshot, and EditGameBtnStyle re-derives which buttons show.
 * dataRefreshRunnable reposts itself on handlers every second to request timed refreshes and tick
 * the end-of-game countdown. State shared across these paths lives in play_game, touBoolNum,
 * is_tou_time and the repair counters.
 */
package com.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.GameStartReturn;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameBarrageDialog;
import com.dialog.GameLinkOnlineDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GameOperationLayoutTBJDialog;
import com.dialog.GameRepairDialog;
import com.dialog.GameShowDialog;
import com.dialog.GameStartLoadingDialog;
import com.dialog.GameTBJOperatedCoinSpeedDialog;
import com.dialog.GameUpperLogDialog;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.interfaces.OnSaveSuccessListener;
import com.view.NoticeMarqueeView;
import com.pribenex.app.BaseCore;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.bean.OperationBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.LoadingUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UploadUtil;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.view.StrokeTextView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TuiBiJiPageActivity extends TuiBiJiVideoActivity {

    /**
     * Recomputed on every snapshot in editGameData from getIsGameUser. editGameUser can then raise
     * it from 0 to 1. Almost every visibility rule in EditGameBtnStyle keys on this value.
     */
    public int play_game = 0;//0未进入游戏 1预览 2在玩
    /**
     * Taken from the server only while playing. The look button sends the opposite value to
     * editLook as the string "1" or "0".
     */
    public int is_watch = 0;//0看我 1我看
    /**
     * Toggled by the arrow button; setMore applies it to the arrow icon and to lay_other_operate.
     */
    private boolean is_operation_public = false;//false 收缩 true 展开
    public boolean is_out = false;
    /**
     * Set to true by every coin command. setGameTime clears it at the end of each call. While it
     * is true, setGameTime does not reload the short countdown and dataRefreshRunnable does not
     * tick it down.
     */
    public boolean is_tou_time = false;//是否投币过
    public boolean is_video_full = true;//是否全屏
    /**
     * Toggled between 1 and 2 by the auto_coin_show clicks. It chooses which auto-coin panel
     * editGameData shows (ll_auto_coin for 1, lay_automatic_time for 2) and which animator
     * setTimeAnimator plays.
     */
    public int is_auto_coin = 1;//自动投币 1按操作后展开 2按时间
    public String playLogId = "";//游戏日志id
    /**
     * Filled from the chosen item in the show dialog just before the screenshot is taken.
     */
    public String up_jp_id = "";//jpId

    /**
     * Shown with its own upload text when a show screenshot starts, separate from the inherited
     * loadingUtil used for room requests.
     */
    public LoadingUtil loadingJPUtil = new LoadingUtil(this);

    /**
     * Holds the last mirroring that initLayout applied. Later calls compare it with layoutData so
     * that the constraints are rebuilt only when the side actually changes.
     */
    private boolean set_layout;

    //PageView
    public TextView tv_game_name, tv_game_look_size, tv_game_data, tv_look_time, tv_end_time, tv_user_cost;
    public TextView btn_play, btn_make;
    public ImageView game_auto, iv_arrow, iv_look, iv_online, iv_online_two, iv_user_online, iv_user_online2;
    public ConstraintLayout cl_layout, lay_online, lay_automatic_time, lay_game_operate, ll_game_user;
    public LinearLayout ll_auto_coin, lay_other_operate;
    /**
     * Stays null until the first editGameData call. EditGameBtnStyle, the game_auto handler and
     * the long-press check all test it for null before reading flags.
     */
    private GameStartReturn gameReturn;//线上数据
    /**
     * Read in initPageView and replaced when the layout dialog is submitted. Its set_obtain,
     * set_button and set_layout values count as on only when they equal "1".
     */
    private OperationBean layoutData;//游戏设置数据
    private BaseRecyclerAdapter<GameStartReturn.LookDataBean> mLookUserAdapter;
    private GridLayoutManager mLookUserGridLayoutManager;
    private RecyclerView rvLookUser;
    public RelativeLayout rl_coin_drop;
    public StrokeTextView tv_coin_drop1, tv_coin_drop2, tv_coin_drop3;
    public TextView tv_game_x1, tv_game_x3, tv_game_x10;
    public TipsDialog tipsDialog;
    private ChangeMachineDialog changeMachineDialog;
    private GameBarrageDialog gameBarrageDialog;
    private GameTBJOperatedCoinSpeedDialog operatedCoinSpeedDialog;

    /**
     * Decides whether the coin buttons are the image views game_x* or the text views tv_game_x*;
     * only one family is shown at a time.
     */
    private boolean set_btn = false;//true 图片按钮 false 文字按钮

    @Override
    public void clickBackPage() {
        if (play_game == 2) {
            if (RepeatClickUtil.isDoubleClick(1000)) return;
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    is_out = true;
                    endGameData();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            finishGame();
        }
    }

    @Override
    public void initPageView() {
        layoutData = groupData.getLayout();
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_online = findViewById(R.id.iv_online);
        iv_online_two = findViewById(R.id.iv_online_two);
        iv_user_online = findViewById(R.id.iv_user_online);
        iv_user_online2 = findViewById(R.id.iv_user_online2);
        iv_look = findViewById(R.id.iv_look);
        game_auto = findViewById(R.id.game_auto);
        cl_layout = findViewById(R.id.cl_layout);
        lay_online = findViewById(R.id.lay_online);
        lay_game_operate = findViewById(R.id.lay_game_operate);
        ll_game_user = findViewById(R.id.ll_game_user);
        ll_auto_coin = findViewById(R.id.ll_auto_coin);
        lay_automatic_time = findViewById(R.id.lay_automatic_time);
        lay_other_operate = findViewById(R.id.lay_other_operate);
        tv_user_cost = findViewById(R.id.tv_user_cost);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_game_data = findViewById(R.id.tv_game_data);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_look_time = findViewById(R.id.tv_look_time);
        tv_game_look_size = findViewById(R.id.tv_game_look_size);
        btn_play = findViewById(R.id.btn_play);
        btn_make = findViewById(R.id.btn_make);
        rl_coin_drop = findViewById(R.id.rl_coin_drop);
        tv_coin_drop1 = findViewById(R.id.tv_coin_drop1);
        tv_coin_drop2 = findViewById(R.id.tv_coin_drop2);
        tv_coin_drop3 = findViewById(R.id.tv_coin_drop3);
        tv_game_x1 = findViewById(R.id.tv_game_x1);
        tv_game_x3 = findViewById(R.id.tv_game_x3);
        tv_game_x10 = findViewById(R.id.tv_game_x10);
        initLayout(true);
        initListener();
        initDataView();
        UtilMethod.setViewImg(mContext, findViewById(R.id.game_x1), R.mipmap.tbj_gamex1, groupData.getButtonIconData(300));
        UtilMethod.setViewImg(mContext, findViewById(R.id.game_x3), R.mipmap.tbj_gamex3, groupData.getButtonIconData(302));
        UtilMethod.setViewImg(mContext, findViewById(R.id.game_x10), R.mipmap.tbj_gamex10, groupData.getButtonIconData(304));
    }

    @Override
    public void initData() {
        UtilMethod.setViewText(findViewById(R.id.tv_game_name), groupData.getGroupMap().getName());
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap bitmap, String type) {
                TuiBiJiPageActivity.this.onSaveImg(savePath, bitmap, type);
            }
        });
        UtilMethod.setViewVisibility(tv_end_time, false);
        setMore();
        gameStartLoadingDialog.setOnLoadingDialogListener(new GameStartLoadingDialog.OnLoadingDialogImpl() {
            @Override
            public void onClose() {
                finishGame();
            }
        });
    }

    public void initLayout(boolean is_init) {
        // The three coin-drop labels get their stroke colour again on every call, so a layout
        // change that only toggles set_obtain still takes effect.
        tv_coin_drop1.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));
        tv_coin_drop2.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));
        tv_coin_drop3.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));
        set_btn = TextUtils.equals("1", layoutData.getSet_button());
        // The constraints are rebuilt only on the first call or when set_layout differs from the
        // value last applied. For example, with set_layout "1", ll_game_user is anchored to the
        // start edge and the info column to the end edge; with "0" the two swap sides.
        if (is_init || set_layout != TextUtils.equals("1", layoutData.getSet_layout())) {
            set_layout = TextUtils.equals("1", layoutData.getSet_layout());
            //左右布局翻转
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_layout);
            // Each view is cleared before it is reconnected. Without the clear, the connection to
            // the previous side would remain alongside the new one, and the view would sit between
            // both edges instead of on one side.
            constraintSet.clear(R.id.ll_game_user);
            constraintSet.constrainWidth(R.id.ll_game_user, ScreenUtil.dip2px(80));
            constraintSet.constrainHeight(R.id.ll_game_user, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The info column is a chain in which each view is hung below the one before it:
            // tv_show_time, tv_look_time, lay_user_money, iv_arrow, then lay_other_operate, all on
            // the side opposite ll_game_user.
            constraintSet.connect(R.id.ll_game_user, ConstraintSet.TOP, R.id.ll_announcement, ConstraintSet.BOTTOM, ScreenUtil.dip2px(12));
            constraintSet.connect(R.id.ll_game_user, (set_layout ? ConstraintSet.START : ConstraintSet.END), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.START : ConstraintSet.END), ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.tv_show_time);
            constraintSet.constrainWidth(R.id.tv_show_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.tv_show_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(R.id.tv_show_time, ConstraintSet.TOP, R.id.ll_announcement, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8));
            constraintSet.connect(R.id.tv_show_time, (set_layout ? ConstraintSet.END : ConstraintSet.START), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.END : ConstraintSet.START), ScreenUtil.dip2px(12));

            constraintSet.clear(R.id.tv_look_time);
            constraintSet.constrainWidth(R.id.tv_look_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.tv_look_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(R.id.tv_look_time, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(4));
            constraintSet.connect(R.id.tv_look_time, (set_layout ? ConstraintSet.END : ConstraintSet.START), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.END : ConstraintSet.START), ScreenUtil.dip2px(12));

            constraintSet.clear(R.id.lay_user_money);
            constraintSet.constrainWidth(R.id.lay_user_money, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.lay_user_money, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(R.id.lay_user_money, ConstraintSet.TOP, R.id.tv_look_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(4));
            constraintSet.connect(R.id.lay_user_money, (set_layout ? ConstraintSet.END : ConstraintSet.START), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.END : ConstraintSet.START), ScreenUtil.dip2px(12));

            constraintSet.clear(R.id.iv_arrow);
            constraintSet.constrainWidth(R.id.iv_arrow, ScreenUtil.dip2px(33));
            constraintSet.constrainHeight(R.id.iv_arrow, ScreenUtil.dip2px(33));
            constraintSet.connect(R.id.iv_arrow, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.BOTTOM, ScreenUtil.dip2px(15));
            constraintSet.connect(R.id.iv_arrow, (set_layout ? ConstraintSet.END : ConstraintSet.START), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.END : ConstraintSet.START), ScreenUtil.dip2px(12));

            constraintSet.clear(R.id.lay_other_operate);
            constraintSet.constrainWidth(R.id.lay_other_operate, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.lay_other_operate, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(R.id.lay_other_operate, ConstraintSet.TOP, R.id.iv_arrow, ConstraintSet.BOTTOM, ScreenUtil.dip2px(6));
            constraintSet.connect(R.id.lay_other_operate, (set_layout ? ConstraintSet.END : ConstraintSet.START), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.END : ConstraintSet.START), ScreenUtil.dip2px(12));

            // The whole set is applied in one call, so the views move together rather than one
            // connect at a time.
            constraintSet.applyTo(cl_layout);

            //游戏按键
            ConstraintSet operate_constraintSet = new ConstraintSet();
            operate_constraintSet.clone(lay_game_operate);
            operate_constraintSet.clear(R.id.ll_game_lan);
            operate_constraintSet.constrainWidth(R.id.ll_game_lan, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            operate_constraintSet.constrainHeight(R.id.ll_game_lan, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The control column sits 185dp above v_line_bottom, on the same side as the user box.
            operate_constraintSet.connect(R.id.ll_game_lan, ConstraintSet.BOTTOM, R.id.v_line_bottom, ConstraintSet.TOP, ScreenUtil.dip2px(185));
            operate_constraintSet.connect(R.id.ll_game_lan, (set_layout ? ConstraintSet.START : ConstraintSet.END), ConstraintSet.PARENT_ID, (set_layout ? ConstraintSet.START : ConstraintSet.END));
            operate_constraintSet.applyTo(lay_game_operate);
            // The user box and extra-operation row get their visibility again from current state
            // once the new constraints are in place.
            UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
            UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
        }
        // This runs even when the side did not change, because set_btn may have changed and it
        // picks between the image and text coin buttons.
        EditGameBtnStyle();
    }

    @Override
    public void initListener() {
        clickListener(findViewById(R.id.iv_arrow), "operation", false);
        clickListener(findViewById(R.id.iv_refresh), "refresh", true);
        clickListener(findViewById(R.id.iv_delivery), "delivery", true);
        clickListener(findViewById(R.id.iv_record), "log", true);
        clickListener(findViewById(R.id.iv_layout), "layout", true);
        clickListener(findViewById(R.id.iv_barrage), "barrage", true);
        clickListener(findViewById(R.id.iv_sound), "sound", true);
        clickListener(findViewById(R.id.iv_customer), "customer", true);
        clickListener(findViewById(R.id.tv_repair_btn), "repair_btn", true);
        clickListener(findViewById(R.id.tv_repair_submit), "customer", true);
        clickListener(findViewById(R.id.tv_auto_submit), "auto_coin_show", true);
        clickListener(findViewById(R.id.lay_automatic_time), "auto_coin_show", true);
        clickListener(findViewById(R.id.tv_auto_btn), "auto_cancel", true);
        clickListener(findViewById(R.id.lay_user_money), "user_money", true);
        clickListener(iv_look, "look", true);
        clickListener(lay_online, "link_online", true);

        clickTouchListener(findViewById(R.id.btn_play), "game_play", 0, 0);
        clickTouchListener(findViewById(R.id.game_x1), "game_coin1", R.mipmap.tbj_gamex1, R.mipmap.tbj_gamex1_click);
        clickTouchListener(tv_game_x1, "game_coinx1", R.mipmap.tbj_gamex1_big, R.mipmap.tbj_gamex1_big_click);
        clickTouchListener(findViewById(R.id.game_x3), "game_coin3", R.mipmap.tbj_gamex3, R.mipmap.tbj_gamex3_click);
        clickTouchListener(tv_game_x3, "game_coinx3", R.mipmap.tbj_gamex3_big, R.mipmap.tbj_gamex3_big_click);
        clickTouchListener(findViewById(R.id.game_x10), "game_coin10", R.mipmap.tbj_gamex10, R.mipmap.tbj_gamex10_click);
        clickTouchListener(tv_game_x10, "game_coinx10", R.mipmap.tbj_gamex10_big, R.mipmap.tbj_gamex10_big_click);
        clickTouchListener(findViewById(R.id.game_show), "game_show", R.mipmap.tbj_show, R.mipmap.tbj_show_click);
        clickTouchListener(findViewById(R.id.game_repair), "game_repair", R.mipmap.tbj_repair, R.mipmap.tbj_repair_click);
        clickTouchListener(findViewById(R.id.game_auto), "game_auto", R.mipmap.tbj_auto, R.mipmap.tbj_auto_click);
        clickTouchListener(findViewById(R.id.game_yao), "game_yao", R.mipmap.tbj_yao, R.mipmap.tbj_yao_click);
    }

    private void clickListener(View view, String type, boolean is_double) {
        // The click action is chosen from the captured type string; a type with no case does
        // nothing.
        view.setOnClickListener((v) -> {
            if (is_double && RepeatClickUtil.isDoubleClick()) return;
            switch (type) {
                case "delivery":
                    changeMachineDialog = new ChangeMachineDialog(mContext, 2);
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "layout":
                    GameOperationLayoutTBJDialog operationLayoutDialog = new GameOperationLayoutTBJDialog(mContext);
                    operationLayoutDialog.show();
                    operationLayoutDialog.setOnLayoutDialogListener(new GameOperationLayoutTBJDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operation) {
                            // When the side changes, both auto-coin animator sets are dropped so
                            // that setTimeAnimator builds new ones the next time it is used.
                            if (!TextUtils.equals(layoutData.getSet_layout(), operation.getSet_layout())) {
                                animatorSet = null;
                                animatorSet1 = null;
                            }
                            layoutData = operation;
                            initLayout(false);
                        }
                    });
                    break;
                case "barrage":
                    gameBarrageDialog = new GameBarrageDialog(mContext, groupData, 0);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "refresh":
                    liveUtils.initRefresh();
                    break;
                case "customer":
                    GameUtil.goCustomer(mContext);
                    break;
                case "repair_btn":
                    // 2 marks the repair request as cancelled, which keeps ll_repair hidden in
                    // editGameData. 100 puts repairBoolTime past the range in which editGameData
                    // counts and dismisses the spinner.
                    repairBoolNum = 2;
                    repairBoolTime = 100;
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), false);
                    operationCommand(GameType.TBJ_CANCEL_REPAIR);
                    break;
                case "operation":
                    is_operation_public = !is_operation_public;
                    setMore();
                    break;
                case "sound":
                    GameMusicDialog dialog = new GameMusicDialog(mContext, 1);
                    dialog.show();
                    dialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean is_music, boolean is_btn_music, boolean is_coin_music, boolean is_show_danmu) {
                            // The background music is switched right away. The other sound and
                            // danmu flags are only stored for later checks.
                            setBgMusic(is_music);
                            TuiBiJiPageActivity.this.is_music = is_music;
                            TuiBiJiPageActivity.this.is_btn_music = is_btn_music;
                            TuiBiJiPageActivity.this.is_coin_music = is_coin_music;
                            TuiBiJiPageActivity.this.is_show_danmu = is_show_danmu;
                        }
                    });
                    break;
                case "video_set":
                    is_video_full = !is_video_full;
                    animatorSet = null;
                    animatorSet1 = null;
                    break;
                case "link_online":
                    // Only link type 2 opens the link dialog; picking a room there goes through
                    // changeMachine, like any other room switch.
                    if (gameReturn.getLinkType() == 2) {
                        GameLinkOnlineDialog onlineDialog = new GameLinkOnlineDialog(mContext, gameReturn, groupData.getGroupMap());
                        onlineDialog.show();
                        onlineDialog.setOnLockDialogListener(new GameLinkOnlineDialog.OnLockDialogImpl() {
                            @Override
                            public void onSubmit(String id) {
                                changeMachine(id);
                            }
                        });
                    }
                    break;
                case "look":
                    editLook(is_watch == 0 ? "1" : "0");
                    break;
                case "user_money":
                    BaseCore.startActivity(RouterConfig.RechargeActivity);
                    break;
                case "auto_cancel":
                    // 2 means auto coin is closed. editGameData hides both auto panels while it
                    // sees 2, and the icon goes back to its idle image.
                    touBoolNum = 2;
                    UtilMethod.setViewVisibility(ll_auto_coin, false);
                    UtilMethod.setViewVisibility(lay_automatic_time, false);
                    UtilMethod.setViewBackground(game_auto, R.mipmap.tbj_auto);
                    operationCommand(GameType.TBJ_COIN_FALSE);
                    break;
                case "auto_coin_show":
                    // Flips between the full panel (1) and the compact timer (2) and animates the
                    // change.
                    is_auto_coin = is_auto_coin == 1 ? 2 : 1;
                    setTimeAnimator();
                    break;
                case "log":
                    GameUpperLogDialog logDialog = new GameUpperLogDialog(mContext, groupData.getGroupMap().getId(), 0);
                    logDialog.setCancelable(true);
                    logDialog.show(getSupportFragmentManager(), "");
                    break;
            }
        });
    }

    private void clickTouchListener(View view, String type, int normal_icon, int down_icon) {
        // On ACTION_DOWN the pressed image is shown, and the coin buttons record openCoinTime. On
        // ACTION_UP the normal image comes back, the button sound plays and the action runs.
        // Returning true consumes every event, so no click listener fires on these views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (type) {
                        case "game_coin10":
                            UtilMethod.setViewImg(mContext, (ImageView) v, down_icon, groupData.getButtonIconData(305));
                            openCoinTime = System.currentTimeMillis();
                            break;
                        case "game_coin3":
                            UtilMethod.setViewImg(mContext, (ImageView) v, down_icon, groupData.getButtonIconData(303));
                            openCoinTime = System.currentTimeMillis();
                            break;
                        case "game_coin1":
                            UtilMethod.setViewImg(mContext, (ImageView) v, down_icon, groupData.getButtonIconData(301));
                            openCoinTime = System.currentTimeMillis();
                            break;
                        case "game_play":
                            // The play button shows its press by dropping alpha to 85 and
                            // restoring 255 on release, not by swapping icons.
                            UtilMethod.setViewAlpha(v, 85);
                            break;
                        case "game_coinx1":
                        case "game_coinx3":
                        case "game_coinx10":
                            UtilMethod.setViewBackground(v, down_icon);
                            openCoinTime = System.currentTimeMillis();
                            break;
                        default:
                            UtilMethod.setViewBackground(v, down_icon);
                            break;
                    }
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.equals("game_make", type)) playBtnMusic();
                    switch (type) {
                        case "game_play":
                            UtilMethod.setViewAlpha(v, 255);
                            // START_GAME is requested and the play button hidden at once.
                            // EditGameBtnStyle shows it again only while play_game is 0.
                            getGameData(GameRoomOrderType.START_GAME);
                            UtilMethod.setViewVisibility(findViewById(R.id.btn_play), false);
                            break;
                        case "game_coin1":
                            UtilMethod.setViewImg(mContext, (ImageView) v, normal_icon, groupData.getButtonIconData(300));
                            // While auto coin runs (1), a tap shorter than 1000 ms stops it
                            // instead of dropping a coin. For example, pressing down at t and
                            // releasing at t+400 sends TBJ_COIN_FALSE. Releasing at t+1200, or any
                            // release when auto coin is not 1, sends a coin command and marks
                            // is_tou_time.
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN);
                            }
                            break;
                        case "game_coin10":
                            UtilMethod.setViewImg(mContext, (ImageView) v, normal_icon, groupData.getButtonIconData(304));
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                // Ten-coin drops send speedNum "10" with timeNum and maxNum "0".
                                // Single drops send no parameter map, and three-coin drops send
                                // "3".
                                operationCommand(GameType.TBJ_PUSH_COIN_TEN, "10", "0", "0");
                            }
                            break;
                        case "game_coin3":
                            UtilMethod.setViewImg(mContext, (ImageView) v, normal_icon, groupData.getButtonIconData(302));
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN_TREE, "3", "0", "0");
                            }
                            break;
                        case "game_coinx1":
                            UtilMethod.setViewBackground(v, normal_icon);
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN);
                            }
                            break;
                        case "game_coinx10":
                            UtilMethod.setViewBackground(v, normal_icon);
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN_TEN, "10", "0", "0");
                            }
                            break;
                        case "game_coinx3":
                            UtilMethod.setViewBackground(v, normal_icon);
                            if (touBoolNum == 1 && (System.currentTimeMillis() - openCoinTime < 1000)) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN_TREE, "3", "0", "0");
                            }
                            break;
                        case "game_show":
                            UtilMethod.setViewBackground(v, normal_icon);
                            GameShowDialog showDialog = new GameShowDialog(mContext, 0, groupData);
                            showDialog.show();
                            showDialog.setOnLayoutDialogListener(new GameShowDialog.OnLayoutDialogImpl() {
                                @Override
                                public void onSubmit(GameMachineBean.JpItem jp_item) {
                                    // After a show item is chosen, the screenshot flows
                                    // savePicture, then the save callback, onSaveImg and
                                    // imageHandler, and finally reaches addUploadJp with the
                                    // uploaded URL.
                                    up_jp_id = jp_item.getJp_id();
                                    loadingJPUtil.showLoading("上传中...");
                                    savePicture("jp");
                                }
                            });
                            break;
                        case "game_repair":
                            UtilMethod.setViewBackground(v, normal_icon);
                            GameRepairDialog repairDialog = new GameRepairDialog(mContext, groupData);
                            repairDialog.show();
                            repairDialog.setOnDialogClickListener(new GameRepairDialog.OnDialogClickImpl() {
                                @Override
                                public void onSubmit(String content) {
                                    // 1 starts a repair request, and the counter starts again from
                                    // 0 so that editGameData can dismiss the spinner after a
                                    // bounded number of snapshots.
                                    repairBoolNum = 1;
                                    repairBoolTime = 0;
                                    loadingUtil.showLoading("等待中...");
                                    addMachineService(content);
                                }
                            });
                            break;
                        case "game_auto":
                            UtilMethod.setViewBackground(v, normal_icon);
                            // The break leaves the switch, so a machine whose snapshot says auto
                            // coin is off only shows the toast.
                            if (gameReturn != null && !gameReturn.getMachine_div_autocoin()) {
                                ToastHelper.showToast("未开启自动投币功能");
                                break;
                            }
                            if (touBoolNum == 1) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                UtilMethod.setViewBackground(game_auto, R.mipmap.tbj_auto);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                // The dialog is seeded with the last chosen speed, interval and
                                // total, which start at 1, 1 and 0.
                                operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                                operatedCoinSpeedDialog.show();
                                operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                                    @Override
                                    public void onSubmit(int progress_num, int progress_time, long progress_total) {
                                        ToastHelper.showToast(mContext, "已开启自动投币");
                                        TuiBiJiPageActivity.this.progress_num = progress_num;
                                        TuiBiJiPageActivity.this.progress_time = progress_time;
                                        TuiBiJiPageActivity.this.progress_total = progress_total;
                                        // This stores 10, which is neither 1 nor 2. The short-tap
                                        // stop and the switch to 2 in editGameData therefore skip
                                        // it until a snapshot that reports a remaining count sets
                                        // it to 1.
                                        touBoolNum = 10;
                                        UtilMethod.setViewVisibility(tv_end_time, false);
                                        stopTimeMusic();
                                        is_tou_time = true;
                                        operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                                    }
                                });
                            }
                            break;
                        case "game_yao":
                            UtilMethod.setViewBackground(v, normal_icon);
                            operationCommand(GameType.TBJ_STOP);
                            break;
                    }
                }

                //长按投币按钮打开自动投币设置
                if (gameReturn != null && gameReturn.getMachine_div_autocoin() && (TextUtils.equals(type, "game_coin1") || TextUtils.equals(type, "game_coin3") || TextUtils.equals(type, "game_coin10"))
                        && System.currentTimeMillis() - openCoinTime > 1000
                        && (operatedCoinSpeedDialog == null || !operatedCoinSpeedDialog.isShowing())) {

                    operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                    operatedCoinSpeedDialog.show();
                    operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                        @Override
                        public void onSubmit(int progress_num, int progress_time, long progress_total) {
                            ToastHelper.showToast(mContext, "开启自动投币");
                            TuiBiJiPageActivity.this.progress_num = progress_num;
                            TuiBiJiPageActivity.this.progress_time = progress_time;
                            TuiBiJiPageActivity.this.progress_total = progress_total;
                            touBoolNum = 10;
                            UtilMethod.setViewVisibility(tv_end_time, false);
                            stopTimeMusic();
                            is_tou_time = true;
                            operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                        }
                    });
                }
                return true;
            }
        });
    }

    private void setMore() {
        // The arrow points up while the extra-operations row is open and down while it is
        // collapsed.
        iv_arrow.setImageResource(is_operation_public ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
        UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
    }

    /**
     * These hold the last values chosen in the auto-coin dialog and seed that dialog the next time
     * it opens.
     */
    int progress_num = 1;
    int progress_time = 1;
    long progress_total = 0;
    /**
     * 0 until the first press; the long-press and short-tap checks measure from this value.
     */
    long openCoinTime = 0;//开始投币时间
    /**
     * The period in milliseconds at which dataRefreshRunnable reposts itself.
     */
    private final int AUTOMATIC_TIME = 1000;

    /**
     * 线上数据
     *
     * @param gameReturn
     */
    public void editGameData(GameStartReturn gameReturn) {
        // Applies one server snapshot to state and views. EditGameBtnStyle has to run after the
        // auto-panel visibility is set, because it hides coin buttons while either panel is
        // visible.
        this.gameReturn = gameReturn;
        // A snapshot that does not mark this user as the player resets preview (1) to 0.
        // editGameUser, called below, can raise it back to 1.
        play_game = gameReturn.getIsGameUser() ? 2 : 0;
        if (play_game == 2) is_watch = gameReturn.getIs_watch();
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameReturn.getServiceTime());
        // While playing, the label shows the countdown in seconds; otherwise it shows the watch
        // time, with an "s" suffix in both cases.
        tv_look_time.setText((play_game == 2 ? "游戏时间：" + gameReturn.getCountDown() : "观看时间：" + gameReturn.getLook_time()) + "s");
        UtilMethod.setViewText(tv_user_cost, UtilMethod.convertNumber(gameReturn.getPlayerWallet().getCost()));
        setAnnouncement(gameReturn.getAnnouncement());
        editGameUser(gameReturn.getMachineGroupData());
        editOnlookersUser(gameReturn.getLookList(), gameReturn.getLookSize());


        // For example, with is_auto_coin 1, touBoolNum 0, play_game 2 and a remaining count of 5,
        // ll_auto_coin shows, lay_automatic_time hides and the auto icon switches to its active
        // image. The branch below then sets touBoolNum to 1.
        UtilMethod.setViewVisibility(ll_auto_coin, is_auto_coin == 1 && touBoolNum != 2 && play_game == 2 && gameReturn.getMaxNumCoin() > 0);
        UtilMethod.setViewVisibility(lay_automatic_time, is_auto_coin == 2 && touBoolNum != 2 && play_game == 2 && gameReturn.getMaxNumCoin() > 0);
        UtilMethod.setViewBackground(game_auto, touBoolNum != 2 && play_game == 2 && gameReturn.getMaxNumCoin() > 0 ? R.mipmap.tbj_auto_click : R.mipmap.tbj_auto);
        if (play_game == 2 && gameReturn.getMaxNumCoin() > 0) {
            // A positive remaining count while playing always means auto coin is running, even
            // after a cancel. A cancel (2) therefore hides the panels for one snapshot, and this
            // line sets 1 again as long as the server still reports coins left.
            touBoolNum = 1;
            UtilMethod.setViewText(findViewById(R.id.tv_auto_coin_tip), gameReturn.getMaxNumCoinContent() + "");
            UtilMethod.setViewText(findViewById(R.id.tv_auto_residue_num), gameReturn.getMaxNumCoin());
            UtilMethod.setViewText(findViewById(R.id.tv_automatic_time), "剩余投币次数" + gameReturn.getMaxNumCoin());
        } else if (touBoolNum == 1 && (play_game != 2 || gameReturn.getMaxNumCoin() <= 0)) {
            touBoolNum = 2;
        }

        // Repair progress: the loading spinner started by a repair request is dismissed once the
        // server reports the machine is under repair, or after more than 5 refreshes.
        // repairBoolTime is then set to 100 so the increment below stops counting and the spinner
        // is dismissed once per request.
        if (repairBoolNum == 1 && repairBoolTime < 100 && play_game == 2 && (gameReturn.getGameMachineReportIs() || repairBoolTime > 5)) {
            loadingUtil.dismissLoading();
            repairBoolTime = 100;
        }
        // The counter grows by one per snapshot, up to 10, whenever a repair is not cancelled.
        // Example: a request resets it to 0; the spinner check fails for values 0 to 5, and on the
        // seventh snapshot it reads 6, which is above 5, so the spinner is dismissed even if the
        // report flag never arrives.
        if (repairBoolNum != 2 && play_game == 2 && repairBoolTime < 10) repairBoolTime++;

        // The repair banner appears only while this user is playing, has not cancelled a repair
        // and the server reports the machine as reported.
        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), repairBoolNum != 2 && play_game == 2 && gameReturn.getGameMachineReportIs());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_time), gameReturn.getGameMachineReportNum());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_tip), gameReturn.getGameMachineReportTitle());

        // Runs after the auto-coin panel visibility above, because can_coin reads it.
        EditGameBtnStyle();

        // Gained and lost amounts each get a drop label. The second call lands within 1000 ms of
        // the first, so it is delayed 700 ms and the two labels do not rise together.
        startAnimation("+" + gameReturn.getObtainCoin());
        startAnimation("-" + gameReturn.getLoseStr());
        // The online link entry shows for a playing user or whenever the room's link type is 2;
        // each link type has its own icon.
        UtilMethod.setViewVisibility(lay_online, play_game == 2 || this.gameReturn.getLinkType() == 2);
        UtilMethod.setViewVisibility(iv_online, gameReturn.getLinkType() == 1);
        UtilMethod.setViewVisibility(iv_online_two, gameReturn.getLinkType() == 2);
        UtilMethod.setViewVisibility(iv_user_online, gameReturn.getLinkType() == 2 && gameReturn.getLinkList().size() > 0);
        UtilMethod.setViewVisibility(iv_user_online2, gameReturn.getLinkType() == 2 && gameReturn.getLinkList().size() > 1);
        // Link avatars come from the first two entries of getLinkList.
        if (gameReturn.getLinkType() == 2 && gameReturn.getLinkList().size() > 0 && !TextUtils.isEmpty(gameReturn.getLinkList().get(0).getPlayerImg())) {
            ImageUtil.setImgYuan(mContext, iv_user_online, gameReturn.getLinkList().get(0).getPlayerImg());
        }
        if (gameReturn.getLinkType() == 2 && gameReturn.getLinkList().size() > 1 && !TextUtils.isEmpty(gameReturn.getLinkList().get(1).getPlayerImg())) {
            ImageUtil.setImgYuan(mContext, iv_user_online2, gameReturn.getLinkList().get(1).getPlayerImg());
        }

        // The session line is written only while playing and when the realtime map carries a time
        // string; otherwise the previous text stays.
        if (play_game == 2 && gameReturn.getRealTimeDataMap() != null && gameReturn.getRealTimeDataMap().getTimeStr() != null) {
            tv_game_data.setText("上机：" + gameReturn.getRealTimeDataMap().getTimeStr() + "  " + groupData.getGroupMap().getPrice() + "币/次  累计得币：" + gameReturn.getRealTimeDataMap().getIssuance());
        }

    }

    /**
     * 按钮样式
     */
    public void EditGameBtnStyle() {
        // Exactly one of the play button, the preview label and the session data is shown for
        // play_game 0, 1 and 2.
        UtilMethod.setViewVisibility(findViewById(R.id.btn_play), play_game == 0);
        UtilMethod.setViewVisibility(findViewById(R.id.btn_make), play_game == 1);
        UtilMethod.setViewVisibility(tv_game_data, play_game == 2);

        // Manual coin buttons are hidden whenever either auto-coin panel is visible.
        boolean can_coin = ll_auto_coin.getVisibility() == View.GONE && lay_automatic_time.getVisibility() == View.GONE;

        // A coin button shows only while playing, when it belongs to the family chosen by set_btn
        // and when the snapshot enables that coin size. Before the first snapshot gameReturn is
        // null and none of them show.
        UtilMethod.setViewVisibility(findViewById(R.id.game_x1), play_game == 2 && set_btn && gameReturn != null && gameReturn.getMachine_bin_onecoin() && can_coin);
        UtilMethod.setViewVisibility(findViewById(R.id.game_x3), play_game == 2 && set_btn && gameReturn != null && gameReturn.getMachine_bin_threecoins() && can_coin);
        UtilMethod.setViewVisibility(findViewById(R.id.game_x10), play_game == 2 && set_btn && gameReturn != null && gameReturn.getBin_tencoins() && can_coin);

        UtilMethod.setViewVisibility(tv_game_x1, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getMachine_bin_onecoin() && can_coin);
        UtilMethod.setViewVisibility(tv_game_x3, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getMachine_bin_threecoins() && can_coin);
        UtilMethod.setViewVisibility(tv_game_x10, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getBin_tencoins() && can_coin);

        UtilMethod.setViewVisibility(findViewById(R.id.game_yao), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_wiper());
        UtilMethod.setViewVisibility(findViewById(R.id.game_repair), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_report());
        // Room switching depends only on the snapshot flag, so watchers see it too.
        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), gameReturn != null && gameReturn.getDiv_switchRoom());
        UtilMethod.setViewVisibility(findViewById(R.id.game_show), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_jp());
        UtilMethod.setViewVisibility(findViewById(R.id.game_auto), play_game == 2 && gameReturn != null && gameReturn.getMachine_div_autocoin());

        UtilMethod.setViewVisibility(rl_coin_drop, play_game == 2);
        UtilMethod.setViewVisibility(iv_look, play_game == 2);
        // The look icon shows the open image for is_watch 0 and the closed image otherwise, and
        // the online-user strip follows the same value.
        UtilMethod.setViewBackground(iv_look, is_watch == 0 ? R.mipmap.ic_look_open : R.mipmap.ic_look_close);
        UtilMethod.setViewInvisible(findViewById(R.id.ll_online_user), is_watch == 0);
    }


    /**
     * 上机玩家
     */
    public void editGameUser(List<GameStartReturn.PositionDataBean> game_user) {
        // Expects a non-null list. An empty list hides the player box. Only when the first seat is
        // this user does the box get an avatar, nickname and level logo, and a watching user moves
        // into preview (1).
        if (game_user.size() <= 0) {
            UtilMethod.setViewInvisible(ll_game_user, false);
            return;
        }
        if (play_game == 0 && game_user.get(0).getIs_user()) play_game = 1;
        UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
        if (game_user.get(0).getIs_user()) {
            ImageUtil.setImgBai(mContext, findViewById(R.id.iv_game_user_img), game_user.get(0).getPlayerImg());
            UtilMethod.setViewText(findViewById(R.id.tv_game_user_nickname), game_user.get(0).getPlayerNickname());
            UtilMethod.setImageViewState(mContext, findViewById(R.id.iv_game_user_vip), game_user.get(0).getMemberLevelLogo());
        }
    }

    /**
     * Time of the last startAnimation call, used to space two quick drops apart.
     */
    private long animatorTime = 0;

    //掉币效果
    private void startAnimation(final String count) {
        // If the previous drop was scheduled less than 1000 ms ago, this one waits 700 ms;
        // otherwise it runs with no delay.
        int time = System.currentTimeMillis() - animatorTime < 1000 ? 700 : 0;
        animatorTime = System.currentTimeMillis();

        // The three animator sets are built once, on the first drop, and reused afterwards.
        if (animatorSetCoin1 == null) {
            animatorSetCoin1 = getGameAddCoinAnimation(tv_coin_drop1);
            animatorSetCoin2 = getGameAddCoinAnimation(tv_coin_drop2);
            animatorSetCoin3 = getGameAddCoinAnimation(tv_coin_drop3);
        }
        // Posted on handlers, so removeHandlers also cancels drops still waiting. A value that
        // converts to 0 shows nothing. The first of the three labels that is GONE takes the drop,
        // so at most three can overlap; a fourth arriving while all three run is dropped.
        handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UtilMethod.convertInt(count) != 0) {
                    if (tv_coin_drop1.getVisibility() == View.GONE) {
                        startContentAnimation(tv_coin_drop1, count, animatorSetCoin1);
                    } else if (tv_coin_drop2.getVisibility() == View.GONE) {
                        startContentAnimation(tv_coin_drop2, count, animatorSetCoin2);
                    } else if (tv_coin_drop3.getVisibility() == View.GONE) {
                        startContentAnimation(tv_coin_drop3, count, animatorSetCoin3);
                    }
                }
            }
        }, time);
    }

    private void startContentAnimation(TextView tv_coin_drop, String count, AnimatorSet animatorSetCoin) {
        // The label becomes visible just before its set starts; the set's end listener hides it
        // again, which frees the slot for the next drop.
        playCoinMusic();
        tv_coin_drop.setText(count);
        // The text colour follows set_obtain in the same way as the stroke colour set in
        // initLayout.
        tv_coin_drop.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_fba464));
        tv_coin_drop.setVisibility(View.VISIBLE);
        animatorSetCoin.start();
    }

    private AnimatorSet getGameAddCoinAnimation(View view) {
        // Over 1000 ms the label rises linearly from 20dp below its place to 200dp above it while
        // growing from 0.3 to 1.1 scale on both axes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{ScreenUtil.dip2px(20), ScreenUtil.dip2px(-200)});
        animator.setDuration(1000L);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.3f, 1.1f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.3f, 1.1f});
        animator1.setDuration(1000L);
        animator2.setDuration(1000L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator1).with(animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return animatorSet;
    }

    /**
     * 游戏观看玩家列表
     */
    public void editOnlookersUser(List<GameStartReturn.LookDataBean> onlookersUser, int onlookersUserSize) {
        // A null list is treated as empty. The RecyclerView is set up on the first call only, as a
        // single horizontal row.
        if (onlookersUser == null) onlookersUser = new LinkedList<>();
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            // The decoration count guard keeps the offset from being added twice to the same
            // RecyclerView.
            if (rvLookUser.getItemDecorationCount() == 0)
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        if (parent.getChildPosition(view) != 0) {
                            // Every avatar after the first is pulled 14dp to the left so that
                            // neighbours overlap.
                            outRect.left = -ScreenUtil.dip2px(14);
                        }
                    }
                });
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            rvLookUser.setAdapter(mLookUserAdapter = new BaseRecyclerAdapter<GameStartReturn.LookDataBean>(R.layout.item_look_user) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.LookDataBean model, int position) {
                    holder.imageYuan(mContext, R.id.iv_look_user_img, model.getPlayerImg());
                }
            });
        }
        mLookUserAdapter.loadMoreData(onlookersUser, 0);
        // The count label uses the separate size argument, so it can be larger than the number of
        // avatars shown.
        tv_game_look_size.setText(onlookersUserSize + "人");
    }

    /**
     * Last content added to the marquee. Repeated snapshots that carry the same text do not add it
     * again.
     */
    private String announcementContent = "";

    private NoticeMarqueeView mv_announcement;

    public void setAnnouncement(GameStartReturn.AnnouncementBean announcement) {
        if (mv_announcement == null) {
            // On first use the bar starts hidden, and the marquee's state callback then shows or
            // hides it.
            UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), false);
            mv_announcement = findViewById(R.id.mv_announcement);
            mv_announcement.setOnMarqueeImpListener(new NoticeMarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean visibility) {
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), visibility);
                }
            });
        }
        // Empty content is ignored, and new non-empty content is added as a one-item list.
        if (!TextUtils.isEmpty(announcement.getContent()) && !TextUtils.equals(announcementContent, announcement.getContent())) {
            announcementContent = announcement.getContent();
            List<String> list_notice_marquee = new LinkedList<>();
            list_notice_marquee.add(announcement.getContent());
            mv_announcement.add(list_notice_marquee);
        }
    }

    /**
     * Remaining seconds of the visible end countdown, set by setGameTime and decremented by
     * dataRefreshRunnable.
     */
    private int endTimeNum = 0;//结束时间
    /**
     * The countdown is shown only when the server countdown is at or below this many seconds.
     */
    private int countdownNum = 10;//结束倒计时显示时间
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the activity. Drops and the refresh loop share it.
     */
    public final Handler handlers = new Handler();

    /**
     * 游戏倒计时
     *
     * @param gsr
     */
    public void setGameTime(GameStartReturn gsr) {
        // Snapshots for non-players are ignored. For a player, a negative countdown ends the game.
        // A countdown of 0 to 10 with no coin this cycle reloads endTimeNum, and a countdown above
        // 10 hides the timer and stops its sound. Example: 8 with no coin pressed sets endTimeNum
        // to 8, and the ticks then show 7, 6 and so on.
        if (!gsr.getIsGameUser()) return;
        if (play_game == 2 && gsr.getCountDown() < 0) {
            UtilMethod.setViewVisibility(tv_end_time, false);
            endGameData();
            EditGameBtnStyle();
        } else if (play_game == 2 && gsr.getCountDown() <= countdownNum && !is_tou_time) {
            endTimeNum = gsr.getCountDown();
        } else if (play_game == 2 && gsr.getCountDown() > countdownNum) {
            endTimeNum = gsr.getCountDown();
            UtilMethod.setViewVisibility(tv_end_time, false);
            stopTimeMusic();
        }
        // Cleared after every player snapshot, so one coin press skips only the countdown reload
        // of the next snapshot.
        is_tou_time = false;
    }


    public void endGameData() {
        // Only a playing user has a game to end. The spinner is shown and OUT_ROOM requested; it
        // runs after the back confirmation, a confirmed room switch or an expired countdown.
        if (play_game == 2) {
            stopTimeMusic();
            if (loadingUtil != null) loadingUtil.showLoading();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }


    /**
     * Called here with START_GAME, OUT_ROOM and TIMED_REFRESH.
     */
    public abstract void getGameData(GameRoomOrderType roomType);

    public abstract void editLook(String watch);

    public void removeHandlers() {
        // Passing null removes every pending callback and message on handlers, including the
        // refresh loop and delayed coin drops, before endRunnable runs.
        handlers.removeCallbacksAndMessages(null);

        endRunnable();
    }

    /**
     * Flipped on every tick, so a TIMED_REFRESH request goes out on every second tick, that is
     * about every 2000 ms.
     */
    boolean dataRefreshBool = false;
    Runnable dataRefreshRunnable = new Runnable() {
        public void run() {
            dataRefreshBool = !dataRefreshBool;
            if (dataRefreshBool) getGameData(GameRoomOrderType.TIMED_REFRESH);//定时刷新

            // While playing with no coin this cycle and endTimeNum between 1 and 10, each tick
            // counts down one second, shows the number and plays the timer sound. For example, 3
            // shows 2, then 1, then 0, and stops there because 0 fails the check.
            if (play_game == 2 && !is_tou_time && endTimeNum <= countdownNum && endTimeNum > 0) {
                endTimeNum--;
                UtilMethod.setViewText(tv_end_time, "" + endTimeNum);
                UtilMethod.setViewVisibility(tv_end_time, true);
                playTimeMusic();

            }

            // The runnable reposts itself after AUTOMATIC_TIME, so it keeps running until
            // removeHandlers clears handlers.
            handlers.postDelayed(this, AUTOMATIC_TIME);
        }
    };

    /**
     * Starts true and is cleared on the first finishGame, so the page sends OUT_ROOM at most once
     * through this path.
     */
    private boolean out_game = true;

    @Override
    public void finishGame() {
        if (out_game) {
            out_game = false;
            if (loadingUtil != null) loadingUtil.showLoading();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    public abstract void operationCommand(GameType gameType, Map param);

    public void operationCommand(GameType gameType) {
        operationCommand(gameType, null);
    }

    /**
     * Builds the parameter map with the keys speedNum, timeNum and maxNum. The single-argument
     * form passes a null map instead.
     */
    public void operationCommand(GameType gameType, String speedNum, String timeNum, String maxNum) {
        Map param = new HashMap();
        param.put("speedNum", speedNum);
        param.put("timeNum", timeNum);
        param.put("maxNum", maxNum);
        operationCommand(gameType, param);
    }

    /**
     * 存储图片
     */
    public void onSaveImg(final String savePath, final Bitmap bitmap, final String type) {
        // The save and upload run on a new thread, off the main thread; the result returns to the
        // main thread through imageHandler. The file name is the current time in milliseconds with
        // .png. The URL comes from data.imgUrl, or from data.filePath when that is empty. A null
        // bitmap, an empty response or a JSONException leaves the URL as "", and a message is
        // still posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = System.currentTimeMillis() + ".png";
                String filePath = savePath + "/" + fileName;
                String imgUrl = "";
                if (bitmap != null) {
                    try {
                        UploadUtil uploadUtil = new UploadUtil();
                        uploadUtil.saveBitmap(savePath, fileName, bitmap, mContext);
                        String result = uploadUtil.uploadPicToWebServer(filePath, 2);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.optString("data");
                            JSONObject dataJsonObject = new JSONObject(data);
                            imgUrl = dataJsonObject.optString("imgUrl");
                            imgUrl = TextUtils.isEmpty(imgUrl) ? dataJsonObject.optString("filePath") : imgUrl;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", imgUrl);
                bundle.putString("filePath", filePath);
                bundle.putString("type", type);
                msg.setData(bundle);
                imageHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Runs on the looper of the thread that created it. The local file is deleted whether or not
     * the upload succeeded. Only the "jp" type forwards the URL, and addUploadJp can receive an
     * empty string.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String img_url = bundle.getString("img_url");
            String filePath = bundle.getString("filePath");
            String type = bundle.getString("type");

            File file = new File(filePath);
            if (file.exists()) file.delete();
            if (TextUtils.equals(type, "jp")) {
                addUploadJp(img_url);
            }
        }
    };

    public abstract void addUploadJp(String img);


    public abstract void getGameRoom(String id);

    public abstract void initDataView();


    public void changeMachine(String id) {
        // Expects a non-null id. Picking the current room only shows a toast. A playing user must
        // confirm; the switch then records the target in is_jump and is_jump_id and leaves through
        // endGameData, while cancelling clears is_jump. A user who is not playing loads the target
        // room at once through getGameRoom.
        if (id.equals(groupData.getGroupMap().getId())) {
            ToastHelper.showToast(mContext, "您已在本房间");
            return;
        }
        if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    if (changeMachineDialog != null) changeMachineDialog.dismiss();
                    is_jump = true;
                    is_jump_id = id;
                    TuiBiJiPageActivity.this.endGameData();
                }

                @Override
                public void onCancel() {
                    is_jump = false;
                }
            });
        } else {
            if (changeMachineDialog != null) changeMachineDialog.dismiss();
            is_jump = true;
            getGameRoom(id);
        }
    }

    //UI动画
    AnimatorSet animatorSet, animatorSet1, animatorSetCoin1, animatorSetCoin2, animatorSetCoin3;

    private void setTimeAnimator() {
        // Because && binds tighter than ||, a set is built only when the current mode's own set is
        // null; once built it is reused.
        if (is_auto_coin == 2 && animatorSet == null || is_auto_coin == 1 && animatorSet1 == null) {
            // Example: on a 1920 px tall screen where 50dp is 150 px, the travel is 960 - 150 =
            // 810 px.
            int height = ScreenUtil.getHeight(mContext) / 2 - ScreenUtil.dip2px(50);
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_auto_coin, "translationY", new float[]{is_auto_coin == 2 ? 0 : height, is_auto_coin == 2 ? height : 0});
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_auto_coin, "scaleX", new float[]{is_auto_coin == 2 ? 1 : 0, is_auto_coin == 2 ? 0 : 1});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_auto_coin, "scaleY", new float[]{is_auto_coin == 2 ? 1 : 0, is_auto_coin == 2 ? 0 : 1});
            // In mode 2, ll_auto_coin slides down and shrinks to zero over 450 ms, then gives way
            // to lay_automatic_time. Mode 1 plays the reverse and hides the timer as soon as it
            // starts.
            if (is_auto_coin == 2) {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator, animator1, animator2);
                animatorSet.setDuration(450);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        lay_automatic_time.setVisibility(View.VISIBLE);
                        ll_auto_coin.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        ll_auto_coin.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(animator, animator1, animator2);
                animatorSet1.setDuration(450);
                animatorSet1.setInterpolator(new LinearInterpolator());
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        ll_auto_coin.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        lay_automatic_time.setVisibility(View.GONE);
                        ll_auto_coin.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        if (is_auto_coin == 2) animatorSet.start();
        else animatorSet1.start();
    }


    /**
     * 0 means no repair requested.
     */
    int repairBoolNum = 0;//1已报修 2已取消报修
    /**
     * Counts snapshots since a repair request; 100 means the spinner for that request has already
     * been dismissed.
     */
    int repairBoolTime = 0;//修复计数

    public abstract void addMachineService(String content);

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (changeMachineDialog != null && changeMachineDialog.isAdded()) changeMachineDialog.dismiss();
        if (gameBarrageDialog != null && gameBarrageDialog.isAdded()) gameBarrageDialog.dismiss();
    }

    //自动投币
    int touBoolNum = 0;//0非自动投币 1自动投币中 2自动投币关闭
}
