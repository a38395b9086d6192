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

/**
 * Abstract page layer of a coin-pusher game room: binds the room's views, turns touches into
 * machine commands, and redraws the room from each GameStartReturn. Network calls, room loading
 * and command sending are left abstract for subclasses.
 */
public abstract class VirtuallyTuiBiJiPageActivity extends VirtuallyTuiBiJiVideoActivity {

    /**
     * Values seen here are 0 (not playing, start button shown), 1 (someone else is at the machine,
     * set in editGameUser) and 2 (this user is playing). editGameData resets it from the server on
     * every refresh, so 1 only lasts until the next refresh overwrites it.
     */
    public int play_game = 0;// 游戏状态（0未登陆1观赏2游戏中）
    public int is_watch = 0;// 是否拒绝观看（0允许1拒绝）

    private OperationBean layoutData;
    private boolean is_operation_public = false;// 是否展开

    public TextView btn_play;
    public TextView btn_make;
    public ImageView iv_arrow;
    public LinearLayout lay_other_operate;
    public ConstraintLayout cl_layout;
    public ConstraintLayout ll_game_user;
    public ConstraintLayout lay_online;
    public TextView tv_game_name;
    public TextView tv_look_time;
    public TextView tv_game_look_size;
    public ConstraintLayout lay_game_operate;
    public TextView tv_game_data;
    public TextView tv_user_cost;
    public TextView tv_end_time;
    public ConstraintLayout lay_automatic_time;
    public LinearLayout ll_auto_coin;
    public ImageView game_auto;
    public RelativeLayout rl_coin_drop;
    public ImageView iv_online;
    public ImageView iv_online_two;
    public ImageView iv_user_online;
    public ImageView iv_user_online2;
    public ImageView iv_look;
    public TextView tv_game_x1;
    public TextView tv_game_x3;
    public TextView tv_game_x10;
    public StrokeTextView tv_coin_drop1;
    public StrokeTextView tv_coin_drop2;
    public StrokeTextView tv_coin_drop3;

    public boolean is_out = false;// 是否退出游戏
    /**
     * Set when a coin push or auto-coin start is sent, and cleared at the end of every setGameTime
     * call. While it is true, the per-second countdown neither ticks nor plays its sound, so
     * pushing a coin silences the countdown until fresh server time arrives.
     */
    public boolean is_tou_time = false;// 是否投币中
    public boolean is_video_full = true;// 是否视频全屏
    /**
     * 1 shows the expanded auto-coin panel (ll_auto_coin); 2 shows the collapsed timer badge
     * (lay_automatic_time). The value is toggled by "auto_coin_show" and read by editGameData and
     * setTimeAnimator.
     */
    public int is_auto_coin = 1;// 自动投币1投币2结束
    public String playLogId = "";// 游戏日志ID

    //中奖上传
    public String up_jp_id = "";
    public LoadingUtil loadingJPUtil = new LoadingUtil(this);

    private GameTBJOperatedCoinSpeedDialog operatedCoinSpeedDialog;

    private ChangeMachineDialog changeMachineDialog; // 换机弹窗
    private GameBarrageDialog gameBarrageDialog;// 弹幕弹窗
    private boolean set_layout = true;

    private boolean set_btn = false;

    //报修弹窗
    int repairBoolNum = 0;// 0 为给我展示报修弹窗，1 为我点了报修提交，2为我不给你展示报修弹窗

    int repairBoolTime = 0;//报修弹窗次数

    /**
     * touBoolNum values as used below: 1 means the server reports remaining auto coins; 2 means
     * the user stopped auto-coin, which hides its panels until editGameData sets 1 again; 10 means
     * auto-coin was requested and no refresh has confirmed it yet. editGameData moves 10 to 1 once
     * the server reports coins, and moves 1 to 2 when the coins run out or play ends.
     */
    int touBoolNum = 0;// 1 为自动投币进行中，2 为不展示投币弹窗，10 为已提交自动投币

    private GameStartReturn gameReturn;

    /**
     * The last auto-coin settings chosen in the speed dialog. They are passed back into the dialog
     * so that it reopens with the previous choice.
     */
    int progress_num = 1;

    int progress_time = 1;

    long progress_total = 0;

    /**
     * Time of ACTION_DOWN on a coin button. On release, a press shorter than 1000 ms while
     * auto-coin is running cancels auto-coin. A press held longer than 1000 ms opens the auto-coin
     * settings instead.
     */
    long openCoinTime = 0L;

    public TipsDialog tipsDialog;

    private GridLayoutManager mLookUserGridLayoutManager;
    private RecyclerView rvLookUser;
    private BaseRecyclerAdapter<GameStartReturn.LookDataBean> mLookUserAdapter;

    private final int AUTOMATIC_TIME = 1000;

    private NoticeMarqueeView mv_announcement;
    private String announcementContent = "";

    /**
     * Cached expand and collapse animations for the auto-coin panel. They are nulled when the
     * layout or video size changes, so the next toggle rebuilds them with the current positions.
     */
    AnimatorSet animatorSet;

    AnimatorSet animatorSet1;

    AnimatorSet animatorSetCoin1;

    AnimatorSet animatorSetCoin2;

    AnimatorSet animatorSetCoin3;

    private int endTimeNum = 0;

    //倒计时从第几秒开始
    private int countdownNum = 10;

    public final Handler handlers = new Handler();

    // 交替标记，每两次执行刷新一次数据
    boolean dataRefreshBool = false;

    // 每秒执行一次的定时任务
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            dataRefreshBool = !dataRefreshBool;
            if (dataRefreshBool) {
                // 执行数据刷新操作
                getGameData(GameRoomOrderType.TIMED_REFRESH);
            }
            //如果是游戏中并且不是投币中数和小于10s倒计时
            if (play_game == 2 && !is_tou_time && endTimeNum <= countdownNum && endTimeNum > 0) {
                endTimeNum--;
                UtilMethod.setViewText(tv_end_time, "" + endTimeNum);
                UtilMethod.setViewVisibility(tv_end_time, true);
                //播放倒计时声音
                playTimeMusic();
            }
            // The runnable re-posts itself, so it keeps running until removeHandlers clears the
            // handler.
            handlers.postDelayed(this, AUTOMATIC_TIME);
        }
    };

    @Override
    public void clickBackPage() {
        // 判断是否在游戏中
        if (play_game == 2) {
            // Uses a 1 s debounce so that a double back-press cannot stack two exit dialogs.
            if (RepeatClickUtil.isDoubleClick(1000)) {
                return;
            }
            // 提示是否退出游戏
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    // 调用游戏结束接口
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
        // groupData must already be loaded, because initLayout reads layoutData.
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

        // 初始化布局
        initLayout();
        // 添加相应的控件事件
        initListener();
        //初始化具体房间内容
        initDataView();
    }

    @Override
    public void initData() {
        // Looks up tv_game_name again instead of using the field, so this works even when the
        // field is not yet assigned.
        UtilMethod.setViewText(findViewById(R.id.tv_game_name), groupData.getGroupMap().getName());
        //保存截屏
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePic, Bitmap bitmap, String type) {
                onSaveImg(savePic, bitmap, type);
            }
        });

        UtilMethod.setViewVisibility(tv_end_time, false);

        setMore();

        // 加载弹窗关闭后退出直播
        gameStartLoadingDialog.setOnLoadingDialogListener(new GameStartLoadingDialog.OnLoadingDialogImpl() {
            @Override
            public void onClose() {
                finishGame();
            }
        });
    }

    /**
     * 初始化界面
     */
    public void initLayout() {
        // Set_obtain "1" selects the blue stroke; any other value, including null, selects the
        // orange one. startContentAnimation uses the same test for the text colour.
        tv_coin_drop1.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));
        tv_coin_drop2.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));
        tv_coin_drop3.setStrokeColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.color_6b90cf : com.pribenex.app.R.color.color_e56536));

        // Set_button "1" shows the image coin buttons (game_x*); otherwise the text-value buttons
        // (tv_game_x*) are shown. EditGameBtnStyle applies the choice.
        this.set_btn = TextUtils.equals("1", layoutData.getSet_button());
        boolean is_set_layout = TextUtils.equals("1", layoutData.getSet_layout());
        // set_layout is the side last applied (true, the layout's own side, at first), so the
        // constraints are rebuilt only when the server layout differs from it. Each branch anchors
        // the panel to the opposite side: when set_layout is true, ll_game_user goes to the start
        // edge and the side controls to the end edge.
        if (this.set_layout != is_set_layout) {
            this.set_layout = is_set_layout;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_layout);
            // Each view is cleared and fully reconstrained. A leftover START or END link from the
            // XML would otherwise pull the view against the new side.
            constraintSet.clear(R.id.ll_game_user);
            constraintSet.constrainWidth(R.id.ll_game_user, ScreenUtil.dip2px(80));
            constraintSet.constrainHeight(R.id.ll_game_user, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.ll_game_user, ConstraintSet.TOP, R.id.ll_announcement, ConstraintSet.BOTTOM, ScreenUtil.dip2px(12));
            // These connections attach to the parent's edges.
            constraintSet.connect(R.id.ll_game_user, set_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.tv_show_time);
            constraintSet.constrainWidth(R.id.tv_show_time, ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.tv_show_time, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.tv_show_time, ConstraintSet.TOP, R.id.ll_announcement, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8));
            constraintSet.connect(R.id.tv_show_time, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.tv_look_time);
            constraintSet.constrainWidth(R.id.tv_look_time, ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.tv_look_time, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.tv_look_time, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(4));
            constraintSet.connect(R.id.tv_look_time, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.lay_user_money);
            constraintSet.constrainWidth(R.id.lay_user_money, ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(R.id.lay_user_money, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.lay_user_money, ConstraintSet.TOP, R.id.tv_look_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(4));
            constraintSet.connect(R.id.lay_user_money, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.iv_arrow);
            constraintSet.constrainWidth(R.id.iv_arrow, ScreenUtil.dip2px(33));
            constraintSet.constrainHeight(R.id.iv_arrow, ScreenUtil.dip2px(33));
            constraintSet.connect(R.id.iv_arrow, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.BOTTOM, ScreenUtil.dip2px(15));
            constraintSet.connect(R.id.iv_arrow, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12));
            constraintSet.clear(R.id.lay_other_operate);
            constraintSet.constrainWidth(R.id.lay_other_operate, ScreenUtil.dip2px(48));
            constraintSet.constrainHeight(R.id.lay_other_operate, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.lay_other_operate, ConstraintSet.TOP, R.id.iv_arrow, ConstraintSet.BOTTOM, ScreenUtil.dip2px(6));
            constraintSet.connect(R.id.lay_other_operate, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12));
            constraintSet.applyTo(cl_layout);
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(lay_game_operate);
            constraintSet1.clear(R.id.ll_game_lan);
            constraintSet1.constrainWidth(R.id.ll_game_lan, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet1.constrainHeight(R.id.ll_game_lan, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet1.connect(R.id.ll_game_lan, ConstraintSet.BOTTOM, R.id.v_line_bottom, ConstraintSet.TOP, ScreenUtil.dip2px(185));
            // The ternaries on both sides resolve to the same anchor, START to START or END to
            // END, which keeps the control bar on the same side as ll_game_user.
            constraintSet1.connect(R.id.ll_game_lan, set_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, !set_layout ? ConstraintSet.END : ConstraintSet.START);
            constraintSet1.applyTo(lay_game_operate);
            // The rebuilt constraints lose the views' previous visibility state, so it is
            // reapplied from the current state.
            UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
            UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
        }
        EditGameBtnStyle();
    }

    /**
     * 初始化点击事件
     */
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
        // 报修取消按钮
        clickListener(findViewById(R.id.tv_repair_btn), "repair_btn", true);
        // 报修弹窗
        clickListener(findViewById(R.id.tv_repair_submit), "customer", true);
        // 投币弹窗
        clickListener(findViewById(R.id.tv_auto_submit), "auto_coin_show", true);
        clickListener(findViewById(R.id.lay_automatic_time), "auto_coin_show", true);
        clickListener(findViewById(R.id.tv_auto_btn), "auto_cancel", true);
        clickListener(findViewById(R.id.lay_user_money), "user_money", true);
        clickListener(iv_look, "look", true);
        clickListener(lay_online, "link_online", true);

        // 游戏开始-按钮
        clickTouchListener(findViewById(R.id.btn_play), "game_play", 0, 0);
        // 游戏投币1-按钮
        clickTouchListener(findViewById(R.id.game_x1), "game_coin1", R.mipmap.tbj_gamex1, R.mipmap.tbj_gamex1_click);
        // 游戏投币1-值
        clickTouchListener(tv_game_x1, "game_coin1", R.mipmap.tbj_gamex1_big, R.mipmap.tbj_gamex1_big_click);
        // 游戏投币3-按钮
        clickTouchListener(findViewById(R.id.game_x3), "game_coin3", R.mipmap.tbj_gamex3, R.mipmap.tbj_gamex3_click);
        // 游戏投币3-值
        clickTouchListener(tv_game_x3, "game_coin3", R.mipmap.tbj_gamex3_big, R.mipmap.tbj_gamex3_big_click);
        // 游戏投币10-按钮
        clickTouchListener(findViewById(R.id.game_x10), "game_coin10", R.mipmap.tbj_gamex10, R.mipmap.tbj_gamex10_click);
        // 游戏投币10-值
        clickTouchListener(tv_game_x10, "game_coin10", R.mipmap.tbj_gamex10_big, R.mipmap.tbj_gamex10_big_click);
        // 游戏中奖直播
        clickTouchListener(findViewById(R.id.game_show), "game_show", R.mipmap.tbj_show, R.mipmap.tbj_show_click);
        // 报修
        clickTouchListener(findViewById(R.id.game_repair), "game_repair", R.mipmap.tbj_repair, R.mipmap.tbj_repair_click);
        // 游戏自动
        clickTouchListener(findViewById(R.id.game_auto), "game_auto", R.mipmap.tbj_auto, R.mipmap.tbj_auto_click);
        // 摇一摇
        clickTouchListener(findViewById(R.id.game_yao), "game_yao", R.mipmap.tbj_yao, R.mipmap.tbj_yao_click);
    }

    /**
     * When is_double is true, rapid second taps are dropped through RepeatClickUtil. The "operation"
     * toggle passes false so that quick open and close both register.
     */
    private void clickListener(View view, String type, boolean is_double) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_double && RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                switch (type) {
                    case "layout": // 布局选择
                        GameOperationLayoutTBJDialog layoutDialog = new GameOperationLayoutTBJDialog(mContext);
                        layoutDialog.show();
                        layoutDialog.setOnLayoutDialogListener(new GameOperationLayoutTBJDialog.OnLayoutDialogImpl() {
                            @Override
                            public void onSubmit(OperationBean _layoutData) {
                                // A changed layout side moves the panel, so the cached auto-coin
                                // animations are dropped and rebuilt from the new position.
                                if (!TextUtils.equals(layoutData.getSet_layout(), _layoutData.getSet_layout())) {
                                    animatorSet = null;
                                    animatorSet1 = null;
                                }
                                layoutData = _layoutData;
                                initLayout();
                            }
                        });
                        break;
                    case "barrage": // 弹幕弹窗
                        gameBarrageDialog = new GameBarrageDialog(mContext, groupData, 0);
                        gameBarrageDialog.setCancelable(true);
                        gameBarrageDialog.show(getSupportFragmentManager(), "");
                        break;
                    case "log": // 上分记录
                        GameUpperLogDialog gameUpperLogDialog = new GameUpperLogDialog(mContext, groupData.getGroupMap().getId(), 0);
                        gameUpperLogDialog.setCancelable(true);
                        gameUpperLogDialog.show(getSupportFragmentManager(), "");
                        break;
                    case "sound": // 声音设置
                        GameMusicDialog gameMusicDialog = new GameMusicDialog(mContext, 1);
                        gameMusicDialog.show();
                        gameMusicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {

                            @Override
                            public void onSubmit(boolean is_music, boolean is_btn_music, boolean is_coin_music, boolean is_show_danmu) {
                                VirtuallyTuiBiJiPageActivity.this.setBgMusic(is_music);
                                VirtuallyTuiBiJiPageActivity.this.is_music = is_music;
                                VirtuallyTuiBiJiPageActivity.this.is_btn_music = is_btn_music;
                                VirtuallyTuiBiJiPageActivity.this.is_coin_music = is_coin_music;
                                VirtuallyTuiBiJiPageActivity.this.is_show_danmu = is_show_danmu;
                            }
                        });
                        break;
                    case "customer": // 联系客服
                        GameUtil.goCustomer(mContext);
                        break;
                    case "delivery": // 换机弹窗
                        changeMachineDialog = new ChangeMachineDialog(mContext, 2);
                        changeMachineDialog.show(getSupportFragmentManager(), "");
                        break;
                    case "operation": // 菜单
                        is_operation_public = !is_operation_public;
                        setMore();
                        break;
                    case "repair_btn": // 关闭报修弹框
                        // Value 2 suppresses the repair popup for the rest of the session, and 100
                        // pushes the retry counter past its limits in editGameData.
                        repairBoolNum = 2;
                        repairBoolTime = 100;
                        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), false);
                        operationCommand(GameType.TBJ_CANCEL_REPAIR);
                        break;
                    case "user_money": // 充值
                        BaseCore.startActivity(RouterConfig.RechargeActivity);
                        break;
                    case "refresh": // 刷新
                        liveUtils.initRefresh();
                        break;
                    case "video_set": // 视频放大缩小
                        is_video_full = !is_video_full;
                        animatorSet = null;
                        animatorSet1 = null;
                        break;
                    case "look": // 切换是否拒绝观看
                        editLook(is_watch == 0 ? "1" : "0");
                        break;
                    case "link_online": // 连线上机
                        // gameReturn is assigned only in editGameData, so a tap before the first
                        // refresh dereferences null. The dialog opens only for link type 2.
                        if (gameReturn.getLinkType() == 2) {
                            GameLinkOnlineDialog gameLinkOnlineDialog = new GameLinkOnlineDialog(mContext, gameReturn, groupData.getGroupMap());
                            gameLinkOnlineDialog.show();
                            gameLinkOnlineDialog.setOnLockDialogListener(new GameLinkOnlineDialog.OnLockDialogImpl() {
                                @Override
                                public void onSubmit(String groupId) {
                                    changeMachine(groupId);
                                }
                            });
                        }
                        break;
                    case "auto_coin_show": // 自动投币显示
                        // Toggles between 1 and 2; the animation switches between the panel and
                        // the badge to match.
                        is_auto_coin = is_auto_coin == 1 ? 2 : 1;
                        setTimeAnimator();
                        break;
                    case "auto_cancel": // 关闭自动投币
                        // Value 2 keeps editGameData from re-showing the auto-coin UI until the
                        // server again reports remaining coins.
                        touBoolNum = 2;
                        UtilMethod.setViewVisibility(ll_auto_coin, false);
                        UtilMethod.setViewVisibility(lay_automatic_time, false);
                        UtilMethod.setViewBackground(game_auto, R.mipmap.tbj_auto);
                        operationCommand(GameType.TBJ_COIN_FALSE);
                        break;
                }
            }
        });
    }

    /**
     * One touch handler is shared by all game buttons. Each button's normal and pressed
     * backgrounds are passed in; "game_play" passes 0 because it dims with alpha instead.
     */
    private void clickTouchListener(View view, String type, int normal_icon, int down_icon) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coin buttons record only the press time, because whether a release cancels
                // auto-coin depends on how long the press lasted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (type) {
                        case "game_play":// 按下时变暗
                            UtilMethod.setViewAlpha(v, 85);
                            break;
                        case "game_coin1":
                        case "game_coin3":
                        case "game_coin10":
                            openCoinTime = System.currentTimeMillis();
                            break;
                        default:
                            UtilMethod.setViewBackground(v, down_icon);
                            break;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // type is never "game_make" among the registrations in this class, so every
                    // button plays the click sound.
                    if (!TextUtils.equals("game_make", type)) {// 游戏配置页面没有声音
                        playBtnMusic();
                    }
                    switch (type) {
                        case "game_play":// 开始游戏
                            UtilMethod.setViewAlpha(v, 255);
                            getGameData(GameRoomOrderType.START_GAME);
                            UtilMethod.setViewVisibility(findViewById(R.id.btn_play), false);
                            break;
                        case "game_coin1":// 投币1次
                            // A quick tap during auto-coin stops auto-coin instead of pushing a
                            // coin. A long press, or any press while auto-coin is off, pushes a
                            // coin.
                            if (touBoolNum == 1 && System.currentTimeMillis() - openCoinTime < 1000) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewBackground(v, normal_icon);
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN);
                            }
                            break;
                        case "game_coin3":// 投币3次
                            if (touBoolNum == 1 && System.currentTimeMillis() - openCoinTime < 1000) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewBackground(v, normal_icon);
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN_TREE, "3", "0", "0");
                            }
                            break;
                        case "game_coin10":// 投币10次
                            if (touBoolNum == 1 && System.currentTimeMillis() - openCoinTime < 1000) {
                                touBoolNum = 2;
                                UtilMethod.setViewVisibility(ll_auto_coin, false);
                                UtilMethod.setViewVisibility(lay_automatic_time, false);
                                operationCommand(GameType.TBJ_COIN_FALSE);
                            } else {
                                UtilMethod.setViewBackground(v, normal_icon);
                                UtilMethod.setViewVisibility(tv_end_time, false);
                                stopTimeMusic();
                                is_tou_time = true;
                                operationCommand(GameType.TBJ_PUSH_COIN_TEN, "10", "0", "0");
                            }
                            break;
                        case "game_repair":// 报修
                            UtilMethod.setViewBackground(v, normal_icon);
                            GameRepairDialog gameRepairDialog = new GameRepairDialog(mContext, groupData);
                            gameRepairDialog.show();
                            gameRepairDialog.setOnDialogClickListener(new GameRepairDialog.OnDialogClickImpl() {
                                @Override
                                public void onSubmit(String content) {
                                    // Value 1 marks a submitted repair. Its counter restarts at 0
                                    // so that editGameData dismisses the loading spinner once the
                                    // server confirms the report or after a few refreshes.
                                    repairBoolNum = 1;
                                    repairBoolTime = 0;
                                    loadingUtil.showLoading("等待中...");
                                    addMachineService(content);
                                }
                            });
                            break;
                        case "game_show":// 直播中奖
                            UtilMethod.setViewBackground(v, normal_icon);
                            GameShowDialog gameShowDialog = new GameShowDialog(mContext, 0, groupData);
                            gameShowDialog.show();
                            gameShowDialog.setOnLayoutDialogListener(new GameShowDialog.OnLayoutDialogImpl() {
                                @Override
                                public void onSubmit(GameMachineBean.JpItem jpItem) {
                                    up_jp_id = jpItem.getJp_id();
                                    loadingJPUtil.showLoading("上传中...");
                                    // The screenshot result comes back through onSaveImg. The "jp"
                                    // type routes the uploaded image to addUploadJp together with
                                    // up_jp_id.
                                    savePicture("jp");
                                }
                            });
                            break;
                        case "game_auto":// 自动投币
                            UtilMethod.setViewBackground(v, normal_icon);
                            // If gameReturn is still null, this check passes and the auto-coin
                            // flow is still offered.
                            if (gameReturn != null && !gameReturn.getMachine_div_autocoin()) {
                                ToastHelper.showToast("未开启自动投币功能");
                            } else {
                                if (touBoolNum == 1) {
                                    touBoolNum = 2;
                                    UtilMethod.setViewVisibility(ll_auto_coin, false);
                                    UtilMethod.setViewVisibility(lay_automatic_time, false);
                                    UtilMethod.setViewBackground(game_auto, R.mipmap.tbj_auto);
                                    operationCommand(GameType.TBJ_COIN_FALSE);
                                } else {
                                    operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                                    operatedCoinSpeedDialog.show();
                                    operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                                        @Override
                                        public void onSubmit(int num, int time, long total) {
                                            ToastHelper.showToast(mContext, "已开启自动投币");
                                            progress_num = num;
                                            progress_time = time;
                                            progress_total = total;
                                            // Value 10 is a pending state. It keeps the UI from
                                            // treating auto-coin as stopped until a refresh
                                            // reports the coin count and sets it to 1.
                                            touBoolNum = 10;
                                            UtilMethod.setViewVisibility(tv_end_time, false);
                                            stopTimeMusic();
                                            is_tou_time = true;
                                            operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                                        }
                                    });
                                }
                            }
                            break;
                        case "game_yao":// 摇一摇
                            UtilMethod.setViewBackground(v, normal_icon);
                            operationCommand(GameType.TBJ_STOP);
                            break;
                    }
                }
                // 按住投币超过1秒弹出自动投币设置
                if (gameReturn != null && gameReturn.getMachine_div_autocoin() && (TextUtils.equals(type, "game_coin1") || TextUtils.equals(type, "game_coin3") || TextUtils.equals(type, "game_coin10")) && System.currentTimeMillis() - openCoinTime > 1000 && (operatedCoinSpeedDialog == null || !operatedCoinSpeedDialog.isShowing())) {
                    operatedCoinSpeedDialog = new GameTBJOperatedCoinSpeedDialog(mContext, progress_time, progress_num, progress_total, groupData);
                    operatedCoinSpeedDialog.show();
                    operatedCoinSpeedDialog.setOnGameFaPaoSpeedListener(new GameTBJOperatedCoinSpeedDialog.OnGameFaPaoSpeedImpl() {
                        @Override
                        public void onSubmit(int num, int time, long total) {
                            ToastHelper.showToast(mContext, "开启自动投币");
                            progress_num = num;
                            progress_time = time;
                            progress_total = total;
                            touBoolNum = 10;
                            UtilMethod.setViewVisibility(tv_end_time, false);
                            stopTimeMusic();
                            is_tou_time = true;
                            operationCommand(GameType.TBJ_COIN_TRUE, progress_num + "", progress_time + "", progress_total + "");
                        }
                    });
                }
                // Returning true consumes the touch, so these views never receive click callbacks.
                return true;
            }
        });
    }


    private void setMore() {
        iv_arrow.setImageResource(is_operation_public ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
        UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
    }

    /**
     * Redraws the whole room from a server refresh. The order matters: play_game is set first, so
     * every visibility test below uses the fresh state.
     */
    public void editGameData(GameStartReturn gsr) {
        gameReturn = gsr;

        // This overwrites the value 1 from the last refresh; editGameUser, called below, may set
        // it to 1 again.
        play_game = gsr.getIsGameUser() ? 2 : 0;
        // 更新游戏状态
        if (play_game == 2) {
            is_watch = gsr.getIs_watch();
        }
        //顶部时间
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gsr.getServiceTime());
        tv_look_time.setText(play_game == 2 ? "游戏时间：" + gsr.getCountDown() + "s" : "观看时间：" + gsr.getLook_time() + "s");
        UtilMethod.setViewText(tv_user_cost, UtilMethod.convertNumber(gsr.getPlayerWallet().getCost()));
        // 更新公告
        setAnnouncement(gsr.getAnnouncement());
        // 更新游戏用户信息
        editGameUser(gsr.getMachineGroupData());
        editOnlookersUser(gsr.getLookList(), gsr.getLookSize());
        // The panel or the badge appears only while this user is playing, has remaining auto
        // coins, and has not stopped auto-coin (touBoolNum != 2). is_auto_coin picks which of the
        // two is shown.
        UtilMethod.setViewVisibility(ll_auto_coin, is_auto_coin == 1 && touBoolNum != 2 && play_game == 2 && gsr.getMaxNumCoin() > 0);
        UtilMethod.setViewVisibility(lay_automatic_time, is_auto_coin == 2 && touBoolNum != 2 && play_game == 2 && gsr.getMaxNumCoin() > 0);
        UtilMethod.setViewBackground(game_auto, (touBoolNum != 2 && play_game == 2 && gsr.getMaxNumCoin() > 0) ? R.mipmap.tbj_auto_click : R.mipmap.tbj_auto);
        if (play_game == 2 && gsr.getMaxNumCoin() > 0) {
            touBoolNum = 1;
            UtilMethod.setViewText(findViewById(R.id.tv_auto_coin_tip), "" + gsr.getMaxNumCoinContent());
            UtilMethod.setViewText(findViewById(R.id.tv_auto_residue_num), gsr.getMaxNumCoin());
            UtilMethod.setViewText(findViewById(R.id.tv_automatic_time), "剩余投币次数" + gsr.getMaxNumCoin());
        } else if (touBoolNum == 1 && (play_game != 2 || gsr.getMaxNumCoin() <= 0)) {
            touBoolNum = 2;
        }

        // Spinner timeout after a repair: the loading dialog closes once the server reports the
        // repair or after more than five refreshes (about 10 s at the 2 s poll). Setting 100 keeps
        // it from closing again.
        if (repairBoolNum == 1 && repairBoolTime < 100 && play_game == 2) {
            if (gsr.getGameMachineReportIs() || repairBoolTime > 5) {
                loadingUtil.dismissLoading();
                repairBoolTime = 100;
            }
        }

        // The counter is capped at 10, so it cannot grow without limit during play.
        if (repairBoolNum != 2 && play_game == 2 && repairBoolTime < 10) {
            repairBoolTime++;
        }

        // 报修弹窗
        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), repairBoolNum != 2 && play_game == 2 && gsr.getGameMachineReportIs());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_time), gsr.getGameMachineReportNum());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_tip), gsr.getGameMachineReportTitle());

        // 更新按钮显示效果
        EditGameBtnStyle();
        // 得币动画
        startAnimation(gsr.getObtainCoin());
        // 连线状态
        UtilMethod.setViewVisibility(lay_online, play_game == 2 || this.gameReturn.getLinkType() == 2);
        UtilMethod.setViewVisibility(iv_online, gsr.getLinkType() == 1);
        UtilMethod.setViewVisibility(iv_online_two, gsr.getLinkType() == 2);
        UtilMethod.setViewVisibility(iv_user_online, gsr.getLinkType() == 2 && gsr.getLinkList().size() > 0);
        UtilMethod.setViewVisibility(iv_user_online2, gsr.getLinkType() == 2 && gsr.getLinkList().size() > 1);
        if (gsr.getLinkType() == 2 && gsr.getLinkList().size() > 0 && !TextUtils.isEmpty(gsr.getLinkList().get(0).getPlayerImg())) {
            ImageUtil.setImgYuan(mContext, iv_user_online, gsr.getLinkList().get(0).getPlayerImg());
        }
        if (gsr.getLinkType() == 2 && gsr.getLinkList().size() > 1 && !TextUtils.isEmpty(gsr.getLinkList().get(1).getPlayerImg())) {
            ImageUtil.setImgYuan(mContext, iv_user_online2, gsr.getLinkList().get(1).getPlayerImg());
        }
        // 上机数据 play_game == 2
        if (play_game == 2 && gsr.getRealTimeDataMap() != null && gsr.getRealTimeDataMap().getTimeStr() != null) {
            tv_game_data.setText("上机：" + gsr.getRealTimeDataMap().getTimeStr() + "  " + groupData.getGroupMap().getPrice() + "币/次  累计得币：" + gsr.getRealTimeDataMap().getIssuance());
        }
    }

    /**
     * Derives button visibility from play_game, set_btn and gameReturn flags. It must run after
     * any change to play_game or to the auto-coin panels.
     */
    public void EditGameBtnStyle() {
        // 开始按钮
        UtilMethod.setViewVisibility(findViewById(R.id.btn_play), play_game == 0);
        UtilMethod.setViewVisibility(findViewById(R.id.btn_make), play_game == 1);
        // 上机数据
        UtilMethod.setViewVisibility(tv_game_data, play_game == 2);
        // 自动投币提示都已隐藏
        boolean can_coin = (ll_auto_coin.getVisibility() == View.GONE && lay_automatic_time.getVisibility() == View.GONE);
        // 投币1按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_x1), play_game == 2 && set_btn && gameReturn != null && gameReturn.getMachine_bin_onecoin() && can_coin);
        // 投币3按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_x3), play_game == 2 && set_btn && gameReturn != null && gameReturn.getMachine_bin_threecoins() && can_coin);
        // 投币10按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_x10), play_game == 2 && set_btn && gameReturn != null && gameReturn.getBin_tencoins() && can_coin);
        // 投币1值
        UtilMethod.setViewVisibility(tv_game_x1, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getMachine_bin_onecoin() && can_coin);
        // 投币3值
        UtilMethod.setViewVisibility(tv_game_x3, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getMachine_bin_threecoins() && can_coin);
        // 投币10值
        UtilMethod.setViewVisibility(tv_game_x10, play_game == 2 && !set_btn && gameReturn != null && gameReturn.getBin_tencoins() && can_coin);
        // 摇一摇按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_yao), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_wiper());
        // 报修按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_repair), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_report());
        // 换机按钮
        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), gameReturn != null && gameReturn.getDiv_switchRoom());
        // 直播中奖
        UtilMethod.setViewVisibility(findViewById(R.id.game_show), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_jp());
        // 自动投币
        UtilMethod.setViewVisibility(findViewById(R.id.game_auto), play_game == 2 && gameReturn != null && gameReturn.getMachine_div_autocoin());
        // 得币显示
        UtilMethod.setViewVisibility(rl_coin_drop, play_game == 2);

        UtilMethod.setViewVisibility(iv_look, play_game == 2);
        UtilMethod.setViewBackground(iv_look, is_watch == 0 ? R.mipmap.ic_look_open : R.mipmap.ic_look_close);
        UtilMethod.setViewInvisible(findViewById(R.id.ll_online_user), is_watch == 0);
    }

    /**
     * 上机用户头像、昵称、会员等级
     *
     * @param list 上机用户列表
     */
    public void editGameUser(List<GameStartReturn.PositionDataBean> list) {
        // 更新游戏用户信息
        if (list.size() <= 0) {
            UtilMethod.setViewInvisible(ll_game_user, false);
        } else {
            if (play_game == 0 && list.get(0).getIs_user()) {
                play_game = 1;
            }
            UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
            if (list.get(0).getIs_user()) {
                ImageView iv_user = findViewById(R.id.iv_game_user_img);
                ImageUtil.setImgBai(mContext, iv_user, list.get(0).getPlayerImg());
                UtilMethod.setViewText(findViewById(R.id.tv_game_user_nickname), list.get(0).getPlayerNickname());
                ImageView iv_user_state = findViewById(R.id.iv_game_user_vip);
                UtilMethod.setImageViewState(mContext, iv_user_state, list.get(0).getMemberLevelLogo());
            }
        }
    }

    /**
     * 得币动画
     *
     * @param dropCoin 得币数量
     */
    private void startAnimation(int dropCoin) {
        // The three animator sets are created together on the first call, so checking one of them
        // is enough.
        if (animatorSetCoin1 == null) {
            animatorSetCoin1 = getGameAddCoinAnimation(tv_coin_drop1);
            animatorSetCoin2 = getGameAddCoinAnimation(tv_coin_drop2);
            animatorSetCoin3 = getGameAddCoinAnimation(tv_coin_drop3);
        }
        if (dropCoin > 0) {
            if (tv_coin_drop1.getVisibility() == View.GONE) {
                startContentAnimation(tv_coin_drop1, dropCoin, animatorSetCoin1);
            } else if (tv_coin_drop2.getVisibility() == View.GONE) {
                startContentAnimation(tv_coin_drop2, dropCoin, animatorSetCoin2);
            } else if (tv_coin_drop3.getVisibility() == View.GONE) {
                startContentAnimation(tv_coin_drop3, dropCoin, animatorSetCoin3);
            }
        }
    }

    private void startContentAnimation(TextView tv_coin_drop, int dropCoin, AnimatorSet animatorSetCoin) {
        // 游戏投币声音
        playCoinMusic();
        tv_coin_drop.setText("+" + dropCoin);
        tv_coin_drop.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1", layoutData.getSet_obtain()) ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_fba464));
        tv_coin_drop.setVisibility(View.VISIBLE);
        animatorSetCoin.start();
    }

    /**
     * 得币上飘动画
     *
     * @param view 得币显示view
     * @return 动画集合，结束后隐藏view
     */
    private AnimatorSet getGameAddCoinAnimation(View view) {
        // 创建包含更新值的动画作用对象
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dip2px(20), ScreenUtil.dip2px(-200));
        //动画时长
        moveUp.setDuration(1000);
        ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.1f);
        ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.1f);
        scaleXHide.setDuration(1000);
        scaleYHide.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveUp).with(scaleXHide).with(scaleYHide);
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
     * Binds the spectator avatar strip. A null list is treated as empty, and the RecyclerView is
     * set up once on the first call.
     */
    public void editOnlookersUser(List<GameStartReturn.LookDataBean> list, int lookSize) {
        // 更新围观用户信息
        if (list == null) {
            list = new LinkedList<>();
        }
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            // This guard keeps the overlap decoration from being added more than once if the view
            // is reused.
            if (rvLookUser.getItemDecorationCount() == 0) {
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    //头像重叠显示
                    @Override
                    public void getItemOffsets(Rect outRect,
                                               View view,
                                               RecyclerView parent,
                                               RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Each avatar after the first is pulled 14 dp left so that it overlaps the
                        // previous one.
                        if (parent.getChildPosition(view) != 0)
                            outRect.left = -ScreenUtil.dip2px(14);
                    }
                });
            }
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            mLookUserAdapter = new BaseRecyclerAdapter<GameStartReturn.LookDataBean>(R.layout.item_look_user) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.LookDataBean model, int position) {
                    holder.imageYuan(mContext, R.id.iv_look_user_img, model.getPlayerImg());
                }
            };
            rvLookUser.setAdapter(mLookUserAdapter);
        }
        // Passes the whole list in each refresh; the spectator count shown comes from lookSize,
        // not from the list size.
        mLookUserAdapter.loadMoreData(list, 0);
        tv_game_look_size.setText(lookSize + "人");
    }

    public void setAnnouncement(GameStartReturn.AnnouncementBean announcement) {
        // The bar starts hidden; the marquee's state callback shows it while text scrolls and
        // hides it when scrolling stops.
        if (mv_announcement == null) {
            UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), false);
            mv_announcement = findViewById(R.id.mv_announcement);
            mv_announcement.setOnMarqueeImpListener(new NoticeMarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean visibility) {
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), visibility);
                }
            });
        }
        // Only new, non-empty text is queued, so the same announcement arriving on every poll is
        // not repeated.
        if (!TextUtils.isEmpty(announcement.getContent()) && !TextUtils.equals(announcementContent, announcement.getContent())) {
            announcementContent = announcement.getContent();
            List<String> informs = new LinkedList<>();
            informs.add(announcement.getContent());
            mv_announcement.add(informs);
        }
    }

    /**
     * Syncs the local countdown with server time. The branch that leaves the round comes first, so
     * a negative countdown always triggers OUT_ROOM.
     */
    public void setGameTime(GameStartReturn gsr) {
        if (!gsr.getIsGameUser())
            return;
        //倒计时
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
        // Always cleared here, so one server response after a push re-enables the countdown.
        is_tou_time = false;
    }

    /**
     * 退出游戏
     */
    public void endGameData() {
        // 判断是否在游戏中
        if (play_game == 2) {
            stopTimeMusic();
            if (loadingUtil != null) {
                loadingUtil.showLoading();
            }
            // 结束游戏
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    public void removeHandlers() {
        handlers.removeCallbacksAndMessages(null);
        endRunnable();
    }

    /**
     * Stays true until the first finishGame call, so OUT_ROOM is sent at most once however many
     * exit paths fire.
     */
    private boolean out_game = true;

    @Override
    public void finishGame() {
        // 只发送一次退出请求
        if (out_game) {
            out_game = false;
            if (loadingUtil != null) {
                loadingUtil.showLoading();
            }
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    public abstract void initDataView();

    public abstract void getGameRoom(final String groupId);

    /**
     * @param room_order_type 房间订单类型
     */
    public abstract void getGameData(GameRoomOrderType room_order_type);

    /**
     * @param look 1拒绝观看 0允许观看
     */
    public abstract void editLook(String look);

    /**
     * 用户游戏命令
     */
    public void operationCommand(GameType type) {
        operationCommand(type, null);
    }

    /**
     * 用户游戏命令 投币
     *
     * @param type     命令类型
     * @param speedNum 投币数量
     * @param timeNum  投币间隔
     * @param maxNum   投币上限
     */
    public void operationCommand(GameType type, String speedNum, String timeNum, String maxNum) {
        Map map = new HashMap();
        map.put("speedNum", speedNum);
        map.put("timeNum", timeNum);
        map.put("maxNum", maxNum);
        operationCommand(type, map);
    }

    public abstract void operationCommand(GameType type, Map maps);

    public abstract void addMachineService(final String content);

    public abstract void addUploadJp(final String img);

    /**
     * Runs on the main thread after the background upload. It deletes the local screenshot whether
     * or not the upload succeeded; only "jp" results are forwarded.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String imgUrl = bundle.getString("img_url");
            String filePath = bundle.getString("filePath");
            String type = bundle.getString("type");
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (TextUtils.equals(type, "jp")) {
                addUploadJp(imgUrl);
            }
        }
    };

    /**
     * 保存图像
     */
    public void onSaveImg(String savePic, Bitmap bitmap, String type) {
        // Saving and the network upload run off the UI thread. The result always reaches
        // imageHandler, and imgUrl stays empty on a null bitmap, an empty response or a JSON
        // error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgUrl = "";
                // The timestamp name gives each capture its own file; two captures in the same
                // millisecond would collide.
                String fileName = System.currentTimeMillis() + ".png";
                String filePath = savePic + "/" + fileName;
                if (bitmap != null) {
                    try {
                        UploadUtil uploadUtil = new UploadUtil();
                        //保存文件
                        uploadUtil.saveBitmap(savePic, fileName, bitmap, mContext);
                        String jsonResult = uploadUtil.uploadPicToWebServer(filePath, 2);
                        if (!TextUtils.isEmpty(jsonResult)) {
                            JSONObject obj = new JSONObject(jsonResult);
                            String data = obj.optString("data");
                            JSONObject objData = new JSONObject(data);
                            imgUrl = objData.optString("imgUrl");
                            // Falls back to the filePath field of the response when imgUrl is
                            // absent.
                            imgUrl = TextUtils.isEmpty(imgUrl) ? objData.optString("filePath") : imgUrl;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("img_url", imgUrl);
                bd.putString("filePath", filePath);
                bd.putString("type", type);
                msg.setData(bd);
                imageHandler.sendMessage(msg);
            }
        }).start();
    }

    // 更换房间
    public void changeMachine(final String group_id) {
        // A running game must end before switching, so the jump target is stored and OUT_ROOM is
        // sent. The jump presumably happens when that response is handled, which uses is_jump and
        // is_jump_id.
        if (group_id.equals(groupData.getGroupMap().getId())) {
            ToastHelper.showToast(mContext, "您已在本房间");
        } else {
            if (play_game == 2) {
                tipsDialog = new TipsDialog(mContext);
                tipsDialog.show();
                tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                    @Override
                    public void onSubmit() {
                        if (changeMachineDialog != null) {
                            changeMachineDialog.dismiss();
                        }
                        //为跳转房间而退出游戏
                        is_jump = true;
                        is_jump_id = group_id;
                        endGameData();
                    }

                    @Override
                    public void onCancel() {
                        is_jump = false;
                    }
                });
            } else {
                if (changeMachineDialog != null) {
                    changeMachineDialog.dismiss();
                }
                is_jump = true;
                getGameRoom(group_id);
            }
        }

    }

    // 自动投币动画
    private void setTimeAnimator() {
        // Each direction builds its animation once and reuses it. The animations are rebuilt only
        // after the caches are nulled.
        boolean is_animator = false;
        if (is_auto_coin == 2 && animatorSet == null) {
            is_animator = true;
        } else if (is_auto_coin == 1 && animatorSet1 == null) {
            is_animator = true;
        }
        if (is_animator) {
            // Offset of half the screen height minus 50 dp. On a 2000 px screen at density 3 that
            // is 1000 - 150 = 850 px. This is the distance the panel travels while shrinking into
            // the badge.
            int heightBody = ScreenUtil.getHeight(mContext) / 2 - ScreenUtil.dip2px(50);
            // 隐藏开始动画 y
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(ll_auto_coin, "translationY", is_auto_coin == 2 ? 0.0f : heightBody, is_auto_coin == 2 ? heightBody : 0.0f);
            // 隐藏开始动画 x
            ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(ll_auto_coin, "scaleX", is_auto_coin == 2 ? 1.0f : 0.0f, is_auto_coin == 2 ? 0.0f : 1.0f);
            ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(ll_auto_coin, "scaleY", is_auto_coin == 2 ? 1.0f : 0.0f, is_auto_coin == 2 ? 0.0f : 1.0f);
            if (is_auto_coin == 2) {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(moveUp, scaleXHide, scaleYHide);
                animatorSet.setDuration(450);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The badge appears only after the shrink ends, so the two views are never
                        // both settled at once.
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
                animatorSet1.playTogether(moveUp, scaleXHide, scaleYHide);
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
                        // The badge is hidden at the start, so only the growing panel is seen
                        // during expansion.
                        lay_automatic_time.setVisibility(View.GONE);
                        ll_auto_coin.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        if (is_auto_coin == 2) {
            animatorSet.start();
        } else {
            animatorSet1.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changeMachineDialog != null && changeMachineDialog.isAdded()) {
            changeMachineDialog.dismiss();
        }
        if (gameBarrageDialog != null && gameBarrageDialog.isAdded()) {
            gameBarrageDialog.dismiss();
        }
    }
}
