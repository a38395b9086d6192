/*
 * Runs the claw-machine room screen on top of the video base activity. It binds the room views,
 * wires touch and click handlers, and renders each GameStartReturn passed to editGameData. Shared
 * fields hold the state: play_game (0 idle, 1 reserved, 2 playing), is_watch, is_operation_public
 * and the repair counters, and EditGameBtnStyle recomputes control visibility from them after each
 * change. One Handler drives three self-reposting runnables: a 2-second data poll, the per-second
 * play countdown that forces a grasp at zero, and the idle countdown that leaves the room.
 * Requests go through abstract methods such as getGameData and operationCommand, and the render
 * methods use the views and LoadingUtil that initPageView creates, so it has to run first.
 */
package com.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.GameStartReturn;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameBarrageDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GameOperationLayoutWWJDialog;
import com.dialog.GameRepairDialog;
import com.dialog.GameStartLoadingDialog;
import com.dialog.GameUpperLogDialog;
import com.dialog.TipsDialog;
import com.dialog.WWJGraspingStateDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.view.NoticeMarqueeView;
import com.pribenex.app.BaseCore;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.OperationBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.LoadingUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 娃娃机房间页面
 */
public abstract class WaWaJiPageActivity extends WaWaJiVideoActivity {
    //新布局
    public ConstraintLayout cl_layout;
    //新游戏功能布局
    public LinearLayout lay_other_operate;
    //游戏用户区域
    public ConstraintLayout ll_game_user, cl_game_operate;

    /**
     * Bound in initPageView and used by the render methods, so they are null until that call.
     */
    public TextView tv_game_look_size, tv_play_time, tv_user_cost, btn_play, btn_make, tv_look_time;
    public ImageView iv_btn_direction, iv_btn_get, iv_look, iv_arrow;

    //游戏状态，0未参与，1预约中，2游戏中
    public int play_game = 0;
    //是否观战，0否，1是
    public int is_watch = 0;
    /**
     * Whether the extra operation column is expanded. The arrow button toggles it through setMore,
     * and it also gates the room-switch button in EditGameBtnStyle and editGameData.
     */
    private boolean is_operation_public = false;
    //观战时间
    public int look_time = 120;
    //游戏时间（秒）
    public int game_time = 30;

    //点击状态
    public boolean is_get_state = false;
    //是否第一次游戏
    public boolean is_first_game = false;
    /**
     * Zone of the last press on the direction pad: 1 top, 2 bottom, 3 left, 4 right, and any other
     * value means stop.
     */
    private int direction = 0;

    //是否启动报修
    int repairBoolNum = 0, repairBoolTime = 0;

    //返回数据
    private OperationBean layoutData;
    /**
     * Latest poll response, stored by editGameData. It stays null until the first response, which
     * is why EditGameBtnStyle checks it before reading the room-switch and repair flags.
     */
    private GameStartReturn gameReturn;

    //观战用户
    private RecyclerView rvLookUser;
    /**
     * Created lazily together with rvLookUser on the first editOnlookersUser call. Later calls
     * reuse it and only reload its data.
     */
    private BaseRecyclerAdapter<GameStartReturn.LookDataBean> mLookUserAdapter;
    private GridLayoutManager mLookUserGridLayoutManager;

    //公告
    private NoticeMarqueeView mv_announcement;
    /**
     * Stays empty until the first announcement. Because empty content is ignored, this only ever
     * holds text that was already added to the marquee.
     */
    private String announcementContent = "";//防止公告重复刷新

    //是否退出游戏
    public boolean out_game = true;

    //抓取状态提示信息
    public LoadingUtil downLoadingUtil;

    //页面弹框
    public TipsDialog tipsDialog;
    /**
     * Kept in a field so changeMachine can dismiss it after a room is picked and onDestroy can
     * close it.
     */
    private ChangeMachineDialog changeMachineDialog;
    private GameBarrageDialog gameBarrageDialog;

    /**
     * A single Handler carries every runnable below, so removeHandlers clears the poll and both
     * countdowns in one call. The no-argument constructor binds it to the looper of the thread
     * that builds the activity.
     */
    public final Handler handlers = new Handler();
    /**
     * Each run requests a TIMED_REFRESH and then reposts itself 2000 ms later, so once posted it
     * keeps polling until its callbacks are removed.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000);
        }
    };

    /**
     * Seconds left in the current play. startGame sets it before posting downGameRunnable.
     */
    int move_time = 30;
    /**
     * The first run happens right after post and decrements first. With move_time 30 the label
     * shows 29S at once and reaches 0 on the 30th run, about 29 seconds later. From 10 seconds
     * down it plays the warning sound. At 0 it sends the grasp command and does not repost.
     */
    Runnable downGameRunnable = new Runnable() {
        @Override
        public void run() {
            move_time = move_time - 1;
            tv_play_time.setText(move_time + "S");
            if (move_time <= 10) {
                playTimeMusic();
            }
            if (move_time <= 0) {
                //游戏剩余时间未操作时，系统自动抓取
                stopTimeMusic();
                operationCommand(GameType.WWJ_LOWER_GRASP);
                lowerGraspGame();
            } else {
                handlers.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Idle countdown. startUpGameTime seeds it from look_time.
     */
    int out_room_time = 30;
    /**
     * The check runs before the decrement, so with out_room_time 120 the runs see 120, 119 … 0.
     * finishGame is called on the 121st run, about 120 seconds after the first post.
     */
    Runnable outRoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (out_room_time <= 0) {
                finishGame();
            } else {
                handlers.postDelayed(this, 1000);
            }
            out_room_time = out_room_time - 1;
        }
    };

    /**
     * Set once the user confirms a room switch. is_jump_id keeps the target group id while the
     * current game is ended first.
     */
    public boolean is_jump = false;
    public String is_jump_id = "";

    /**
     * Reads the layout preference from groupData before binding views, because initLayout needs
     * both. After that it wires the listeners, lets the subclass load its data, and starts the
     * idle countdown to leaving the room.
     */
    @Override
    public void initPageView() {
        layoutData = groupData.getLayout();

        downLoadingUtil = new LoadingUtil(this);
        cl_layout = findViewById(R.id.cl_layout);
        lay_other_operate = findViewById(R.id.lay_other_operate);
        ll_game_user = findViewById(R.id.ll_game_user);
        cl_game_operate = findViewById(R.id.cl_game_operate);
        tv_game_look_size = findViewById(R.id.tv_game_look_size);
        tv_play_time = findViewById(R.id.tv_play_time);
        iv_btn_direction = findViewById(R.id.iv_btn_direction);
        iv_btn_get = findViewById(R.id.iv_btn_get);
        tv_user_cost = findViewById(R.id.tv_user_cost);
        iv_look = findViewById(R.id.iv_look);
        iv_arrow = findViewById(R.id.iv_arrow);
        btn_play = findViewById(R.id.btn_play);
        btn_make = findViewById(R.id.btn_make);
        tv_look_time = findViewById(R.id.tv_look_time);
        initLayout();
        initListener();
        initDataView();
        startUpGameTime();
    }

    /**
     * Closing the start-loading dialog leaves the room through finishGame, so the OUT_ROOM request
     * is still sent.
     */
    @Override
    public void initData() {
        UtilMethod.setViewText(findViewById(R.id.tv_game_name), groupData.getGroupMap().getName());
        setMore();
        gameStartLoadingDialog.setOnLoadingDialogListener(new GameStartLoadingDialog.OnLoadingDialogImpl() {
            @Override
            public void onClose() {
                finishGame();
            }
        });
    }

    /**
     * Starts false. A first layout value other than "1" therefore matches it, and the XML
     * constraints are kept without being rebuilt.
     */
    private boolean set_layout;

    /**
     * Rebuilds the constraints only when the "1"/other layout choice differs from the one applied
     * before. With "1" the player box is pinned 12 dp from the start edge and the info column to
     * the end edge; any other value mirrors both sides. The column chains downward from
     * ll_announcement through show time, look time, wallet, arrow and the operation panel, with
     * gaps of 8, 4, 4, 15 and 6 dp. EditGameBtnStyle runs on every call either way.
     */
    public void initLayout() {
        boolean is_layout = TextUtils.equals("1", layoutData.getSet_layout());
        if (set_layout != is_layout) {
            set_layout = is_layout;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_layout);

            //用户信息框
            constraintSet.clear(R.id.ll_game_user);
            constraintSet.constrainWidth(R.id.ll_game_user, ScreenUtil.dip2px(80));
            constraintSet.constrainHeight(R.id.ll_game_user, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(R.id.ll_game_user, ConstraintSet.TOP, R.id.ll_announcement, ConstraintSet.BOTTOM, ScreenUtil.dip2px(12));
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

            // applyTo can change visibility from the cloned set, so the visibility of the player
            // box and the operation panel is set again from the current state afterwards.
            constraintSet.applyTo(cl_layout);
            UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
            UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
        }
        EditGameBtnStyle();
    }

    /**
     * While playing, leaving needs confirmation and goes through endGameData so OUT_GAME is sent.
     * Otherwise the room is left directly.
     */
    @Override
    public void clickBackPage() {
        if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext, "确定离开？", true, true);
            tipsDialog.show();
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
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

    /**
     * Every listener except the arrow filters rapid repeats through RepeatClickUtil. The
     * repair-submit text opens customer service, just like the customer icon.
     */
    @Override
    public void initListener() {
        clickDirection();
        clickListener(findViewById(R.id.iv_arrow), "operation", false);
        clickListener(findViewById(R.id.iv_sound), "sound", true);
        clickListener(findViewById(R.id.iv_customer), "customer", true);
        clickListener(findViewById(R.id.iv_refresh), "refresh", true);
        clickListener(findViewById(R.id.iv_delivery), "delivery", true);
        clickListener(findViewById(R.id.iv_record), "log", true);
        clickListener(findViewById(R.id.iv_barrage), "barrage", true);
        clickListener(findViewById(R.id.iv_layout), "layout", true);
        clickListener(findViewById(R.id.iv_repair), "repair", true);
        clickListener(findViewById(R.id.tv_repair_btn), "repair_btn", true);
        clickListener(findViewById(R.id.tv_repair_submit), "customer", true);
        clickListener(findViewById(R.id.lay_user_money), "user_money", true);
        clickListener(iv_look, "look", true);
    }


    /**
     * The play and grasp buttons share gameTouchListener. The direction pad has its own handler
     * because its command depends on where it is pressed.
     */
    private void clickDirection() {
        gameTouchListener(btn_play, GameType.NULL_GAME, GameType.START_GAME, R.mipmap.wsy_btn_game_grey, R.mipmap.wsy_btn_game);

        gameTouchListener(iv_btn_get, GameType.NULL_GAME, GameType.WWJ_LOWER_GRASP, R.mipmap.play_btn_down, R.mipmap.play_btn);

        iv_btn_direction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are cut to whole pixels, converted to dp and passed with 75 to
                // getDirection, which yields the zone code.
                float moveX = (int) event.getX();
                float moveY = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        playBtnMusic();
                        direction = UtilMethod.getDirection(ScreenUtil.px2dip(moveX), ScreenUtil.px2dip(moveY), 75);
                        UtilMethod.setViewBackground(iv_btn_direction, direction == 1 ? R.mipmap.dir_btn1 : direction == 2 ? R.mipmap.dir_btn2 : direction == 3 ? R.mipmap.dir_btn3 : direction == 4 ? R.mipmap.dir_btn4 : R.mipmap.dir_btn0);
                        // One command goes out on press, picked by zone: 1 to 4 map to top,
                        // bottom, left and right, and any other zone sends a stop. Movement lasts
                        // until release or cancel sends WWJ_STOP_ORDER.
                        operationCommand(direction == 1 ? GameType.WWJ_MOVE_TOP : direction == 2 ? GameType.WWJ_MOVE_BOTTOM : direction == 3 ? GameType.WWJ_MOVE_LEFT : direction == 4 ? GameType.WWJ_MOVE_RIGHT : GameType.WWJ_STOP_ORDER);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        UtilMethod.setViewBackground(iv_btn_direction, R.mipmap.dir_btn0);
                        operationCommand(GameType.WWJ_STOP_ORDER);
                        break;
                }
                // Returning true consumes the whole gesture, so no click listener on the pad also
                // fires.
                return true;
            }
        });
    }

    /**
     * Only upGameType decides what happens. For the grasp button, pressing swaps in the pressed
     * art, and releasing restores it, sends the grasp command and runs lowerGraspGame. For the
     * play button, pressing dims it to alpha 85. Releasing restores full alpha, stops the idle
     * countdown and requests START_GAME, unless RepeatClickUtil reports a double click.
     */
    private void gameTouchListener(View view, GameType downGameType, GameType upGameType, int down_background, int up_background) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        playBtnMusic();
                        if (upGameType == GameType.WWJ_LOWER_GRASP) {
                            v.setBackgroundResource(down_background);
                        }
                        if (upGameType == GameType.START_GAME) {
                            UtilMethod.setViewAlpha(v, 85);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (upGameType == GameType.WWJ_LOWER_GRASP) {
                            v.setBackgroundResource(up_background);
                            operationCommand(upGameType);
                            lowerGraspGame();
                        }
                        if (upGameType == GameType.START_GAME) {
                            if (RepeatClickUtil.isDoubleClick()) {
                                return true;
                            }
                            UtilMethod.setViewAlpha(v, 255);
                            handlers.removeCallbacks(outRoomRunnable);
                            getGameData(GameRoomOrderType.START_GAME);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * @param view     点击的控件
     * @param click    点击事件类型
     * @param is_clear 是否防止重复点击
     */
    private void clickListener(View view, final String click, final boolean is_clear) {
        // When is_clear is true, a tap that RepeatClickUtil counts as a repeat is dropped before
        // the switch runs.
        view.setOnClickListener(v -> {
            if (is_clear && RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (click) {
                case "operation":
                    //操作
                    is_operation_public = !is_operation_public;
                    setMore();
                    break;
                case "sound":
                    //音效
                    GameMusicDialog gameMusicDialog = new GameMusicDialog(mContext, 2);
                    gameMusicDialog.show();
                    // The dialog callback writes the music, button-sound and barrage flags back
                    // into the shared fields that the playback helpers and the barrage display
                    // read.
                    gameMusicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean music, boolean btnMusic, boolean gameMusic, boolean is_show) {
                            setBgMusic(music);
                            is_music = music;
                            is_btn_music = btnMusic;
                            is_show_danmu = is_show;
                        }
                    });
                    break;
                case "customer":
                    //客服
                    GameUtil.goCustomer(mContext);
                    break;
                case "refresh":
                    //刷新
                    liveUtils.initRefresh();
                    break;
                case "delivery":
                    //换机
                    changeMachineDialog = new ChangeMachineDialog(mContext, 2);
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "log":
                    //记录
                    GameUpperLogDialog gameUpperLogDialog = new GameUpperLogDialog(mContext, groupData.getGroupMap().getId(), 2);
                    gameUpperLogDialog.setCancelable(true);
                    gameUpperLogDialog.show(getSupportFragmentManager(), "");
                    break;
                case "barrage":
                    //弹幕
                    gameBarrageDialog = new GameBarrageDialog(mContext, groupData, 0);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "layout":
                    //设置布局
                    GameOperationLayoutWWJDialog operationLayoutDialog = new GameOperationLayoutWWJDialog(mContext);
                    operationLayoutDialog.show();
                    // A new layout choice replaces layoutData, and initLayout rebuilds the
                    // constraints only if the side actually changed.
                    operationLayoutDialog.setOnDialogListener(new GameOperationLayoutWWJDialog.OnDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean dialogData) {
                            layoutData = dialogData;
                            initLayout();
                        }
                    });
                    break;
                case "repair":
                    //报修
                    GameRepairDialog gameRepairDialog = new GameRepairDialog(mContext, groupData);
                    gameRepairDialog.show();
                    // Submitting a repair sets state 1 and resets the wait counter to 0.
                    // editGameData later closes the waiting loader, either when the server reports
                    // the repair or after enough polls without one.
                    gameRepairDialog.setOnDialogClickListener(new GameRepairDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(String report_title) {
                            repairBoolNum = 1;
                            repairBoolTime = 0;
                            loadingUtil.showLoading("等待中...");
                            addMachineService(report_title);
                        }
                    });
                    break;
                case "repair_btn":
                    // State 2 with a counter of 100 turns off all repair handling in editGameData,
                    // so the repair banner stays hidden and the counter stops moving.
                    repairBoolNum = 2;
                    repairBoolTime = 100;
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), false);
                    operationCommand(GameType.TBJ_CANCEL_REPAIR);
                    break;
                case "look":
                    // Requests the opposite of the current watch state. is_watch itself only
                    // changes when a later poll syncs it.
                    editLook(is_watch == 0 ? "1" : "0");
                    break;
                case "user_money":
                    BaseCore.startActivity(RouterConfig.RechargeActivity);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Recomputes control visibility from play_game, is_watch, is_operation_public and gameReturn.
     * Play shows only when idle, the reserve button only when reserved, and the pad, grasp button,
     * timer and watch toggle only while playing. Repair additionally needs the server's report
     * switch.
     */
    public void EditGameBtnStyle() {
        UtilMethod.setViewVisibility(findViewById(R.id.btn_play), play_game == 0);
        UtilMethod.setViewVisibility(findViewById(R.id.btn_make), play_game == 1);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), gameReturn != null && gameReturn.getDiv_switchRoom() && is_operation_public);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_repair), play_game == 2 && gameReturn != null && gameReturn.getMachine_bin_report());
        UtilMethod.setViewVisibility(iv_btn_direction, play_game == 2);
        UtilMethod.setViewVisibility(iv_btn_get, play_game == 2);
        UtilMethod.setViewVisibility(tv_play_time, play_game == 2);
        UtilMethod.setViewVisibility(iv_look, play_game == 2);

        UtilMethod.setViewBackground(iv_look, is_watch == 0 ? R.mipmap.ic_look_open : R.mipmap.ic_look_close);
        UtilMethod.setViewInvisible(findViewById(R.id.ll_online_user), is_watch == 0);
    }

    /**
     * Applies is_operation_public to the arrow icon and to the operation column.
     */
    private void setMore() {
        iv_arrow.setImageResource(is_operation_public ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
        UtilMethod.setViewVisibility(lay_other_operate, is_operation_public);
    }

    //游戏数据填充
    public void editGameData(GameStartReturn gameReturn) {
        this.gameReturn = gameReturn;
        play_game = gameReturn.getIsGameUser() ? 2 : 0;
        if (play_game == 2) {
            //游戏中才同步观战状态
            is_watch = gameReturn.getIs_watch();
        }
        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), gameReturn != null && gameReturn.getDiv_switchRoom() && is_operation_public);
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameReturn.getServiceTime());
        // The label shows the server countdown while playing and the viewing time otherwise.
        tv_look_time.setText(play_game == 2 ? ("游戏时间：" + gameReturn.getCountDown() + "s") : ("观看时间：" + gameReturn.getLook_time() + "s"));
        UtilMethod.setViewText(tv_user_cost, UtilMethod.convertNumber(gameReturn.getPlayerWallet().getCost()));

        setAnnouncement(gameReturn.getAnnouncement());
        editOnlookersUser(gameReturn.getLookList(), gameReturn.getLookSize());
        editGameUser(gameReturn.getMachineGroupData());
        EditGameBtnStyle();

        //存在报修或等待次数超过5次时，关闭等待提示
        if (repairBoolNum != 2 && play_game == 2 && (gameReturn.getGameMachineReportIs() || repairBoolTime > 5)) {
            loadingUtil.dismissLoading();
            repairBoolTime = 100;
        }
        if (repairBoolNum != 2 && play_game == 2 && repairBoolTime < 10) {
            repairBoolTime += 1;
        }
        UtilMethod.setViewVisibility(findViewById(R.id.ll_repair), repairBoolNum != 2 && play_game == 2 && gameReturn.getGameMachineReportIs());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_time), gameReturn.getGameMachineReportNum());
        UtilMethod.setViewText(findViewById(R.id.tv_repair_tip), gameReturn.getGameMachineReportTitle());

        //抓取流程
        if (gameReturn.getIsDown() == 1 && gameReturn.getRetValStr() != 0) {
            downLoadingUtil.dismissLoading();
            WWJGraspingStateDialog wwjGraspingStateDialog = new WWJGraspingStateDialog(mContext, groupData, gameReturn.getRetValStr() == 1);
            wwjGraspingStateDialog.show();
            wwjGraspingStateDialog.setCancelable(false);
            wwjGraspingStateDialog.setCanceledOnTouchOutside(false);
            wwjGraspingStateDialog.setOnClickListener(new WWJGraspingStateDialog.OnClickImpl() {
                @Override
                public void onSubmit() {
                    //重试
                    operationCommand(GameType.START_GAME);
                }

                @Override
                public void onCancel() {
                    //离开
                    endGameData();
                }
            });
        } else if (gameReturn.getIsDown() == 1 && gameReturn.getRetValStr() == 0) {
            lowerGraspGame();
        }

        //第一次游戏时获取游戏倒计时时间
        if (play_game == 2 && !is_first_game && gameReturn.getCountdownNum() > 0) {
            startGame(gameReturn.getCountdownNum());
        }
    }

    /**
     * Only the first position entry counts. If it belongs to this user, an idle state becomes
     * reserved (1), and that entry's avatar, nickname and level badge fill the player box. An
     * empty list passes false to setViewInvisible for the box and returns.
     */
    public void editGameUser(List<GameStartReturn.PositionDataBean> data) {
        if (data.size() <= 0) {
            UtilMethod.setViewInvisible(ll_game_user, false);
            return;
        }
        if (play_game == 0 && data.get(0).getIs_user()) {
            play_game = 1;
        }
        UtilMethod.setViewInvisible(ll_game_user, play_game != 0);
        if (data.get(0).getIs_user()) {
            ImageUtil.setImgBai(mContext, findViewById(R.id.iv_game_user_img), data.get(0).getPlayerImg());
            UtilMethod.setViewText(findViewById(R.id.tv_game_user_nickname), data.get(0).getPlayerNickname());
            UtilMethod.setImageViewState(mContext, findViewById(R.id.iv_game_user_vip), data.get(0).getMemberLevelLogo());
        }
    }

    //观看用户
    public void editOnlookersUser(List<GameStartReturn.LookDataBean> data, int look_size) {
        if (data == null) {
            data = new LinkedList<>();
        }
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            // The decoration is added only when none exists, so repeated setup cannot stack the
            // overlap offsets.
            if (rvLookUser.getItemDecorationCount() == 0) {
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildPosition(view) != 0) {
                            // Every avatar after the first gets a left offset of -30 px, so the
                            // horizontal row overlaps into a stack.
                            outRect.left = -30;
                        }
                    }
                });
            }
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            rvLookUser.setAdapter(mLookUserAdapter = new BaseRecyclerAdapter<GameStartReturn.LookDataBean>(R.layout.item_look_user) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.LookDataBean model, int position) {
                    holder.imageYuan(mContext, R.id.iv_look_user_img, model.getPlayerImg());
                }
            });
        }
        mLookUserAdapter.loadMoreData(data, 0);
        tv_game_look_size.setText(look_size + "人");
    }

    /**
     * The first call hides the bar and lets the marquee's onState callback control its visibility
     * from then on. New text is queued only when it is non-empty and differs from the last one, so
     * the same notice coming back on every poll is not added again.
     */
    public void setAnnouncement(GameStartReturn.AnnouncementBean bean) {
        if (mv_announcement == null) {
            UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), false);
            mv_announcement = findViewById(R.id.mv_announcement);
            mv_announcement.setOnMarqueeImpListener(new NoticeMarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean isShow) {
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), isShow);
                }
            });
        }
        if (!TextUtils.isEmpty(bean.getContent()) && !TextUtils.equals(announcementContent, bean.getContent())) {
            announcementContent = bean.getContent();
            List<String> data = new LinkedList<>();
            data.add(bean.getContent());
            mv_announcement.add(data);
        }
    }

    /**
     * While playing, OUT_GAME is requested and the page stays open. In any other state the room is
     * left at once through finishGame.
     */
    public void endGameData() {
        if (play_game == 2) {
            getGameData(GameRoomOrderType.OUT_GAME);
        } else {
            finishGame();
        }
    }

    /**
     * Restarts the idle countdown from look_time. Removing the callback first keeps two countdowns
     * from running side by side.
     */
    public void startUpGameTime() {
        //观战时间结束后用户未开始游戏，自动退出房间
        handlers.removeCallbacks(outRoomRunnable);
        out_room_time = look_time;
        handlers.post(outRoomRunnable);
    }

    /**
     * The out_game flag makes the OUT_ROOM request go out only on the first call, until something
     * sets it back to true. The page is closed and its runnables cleared only when the user is not
     * playing; otherwise it stays open.
     */
    public void finishGame() {
        //退出房间
        if (out_game) {
            out_game = false;
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
        if (play_game != 2) {
            removeHandlers();
            finish();
        }
    }

    /**
     * true shows the pressed grasp art and false the normal art.
     */
    private void setGameBtn(boolean is_down) {
        UtilMethod.setViewBackground(iv_btn_get, is_down ? R.mipmap.play_btn_down : R.mipmap.play_btn);
    }

    /**
     * Starts the countdown with the default game_time of 30 seconds.
     */
    public void startGame() {
        startGame(this.game_time);
    }

    /**
     * Cancels the idle countdown and marks the first game as started, so editGameData will not
     * restart the timer. It enables grasping, restarts downGameRunnable from the given seconds and
     * resets the pad and grasp-button art.
     */
    public void startGame(int game_time) {
        handlers.removeCallbacks(outRoomRunnable);
        this.is_first_game = true;
        this.is_get_state = true;
        stopTimeMusic();
        handlers.removeCallbacks(downGameRunnable);
        this.move_time = game_time;
        handlers.post(downGameRunnable);
        UtilMethod.setViewBackground(iv_btn_direction, R.mipmap.dir_btn0);
        setGameBtn(false);
    }

    /**
     * Counterpart of startGame: it shows the grasping loader, turns off grasping, stops the
     * countdown and warning sound, and leaves the grasp button in its pressed art until the result
     * arrives.
     */
    public void lowerGraspGame() {
        downLoadingUtil.showLoading("抓取中...");
        is_get_state = false;
        stopTimeMusic();
        handlers.removeCallbacks(downGameRunnable);
        UtilMethod.setViewBackground(iv_btn_direction, R.mipmap.dir_btn0);
        setGameBtn(true);
    }

    /**
     * Passing null removes every pending callback and message on this Handler, including the poll
     * and both countdowns.
     */
    public void removeHandlers() {
        //移除所有runnable
        handlers.removeCallbacksAndMessages(null);
    }

    /**
     * 切换机器
     *
     * @param group_id 目标房间id
     */
    public void changeMachine(String group_id) {
        if (group_id.equals(groupData.getGroupMap().getId())) {
            ToastHelper.showToast(mContext, "您已在本房间");
        } else if (play_game == 2) {
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    changeMachineDialog.dismiss();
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
            changeMachineDialog.dismiss();
            is_jump = true;
            getGameRoom(group_id);
        }
    }


    //获取游戏数据
    public abstract void getGameData(GameRoomOrderType orderType);

    //获取换房
    public abstract void getGameRoom(String group_id);

    //游戏操作
    public abstract void operationCommand(GameType commandType, Map param);

    //请求维修
    public abstract void addMachineService(String report_title);

    //加锁/解锁游戏
    public abstract void updateMachineSuoYue(int type, String cardId, String gameId);

    //观看或取消观看
    public abstract void editLook(String is_look);

    //各种数据获取完成后，初始化数据
    public abstract void initDataView();


    /**
     * Sends a command with no parameter map.
     */
    public void operationCommand(GameType commandType) {
        operationCommand(commandType, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so no poll or countdown runs after destruction. Dialogs
        // are dismissed only while still attached; one open until now went with the screen.
        removeHandlers();
        if (changeMachineDialog != null && changeMachineDialog.isAdded()) changeMachineDialog.dismiss();
        if (gameBarrageDialog != null && gameBarrageDialog.isAdded()) gameBarrageDialog.dismiss();
    }
}
