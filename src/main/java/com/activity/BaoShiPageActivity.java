/*
 * Runs the in-room screen of a machine game on top of BaoShiVideoActivity. It binds the control
 * views and mirrors the top bar between two directions with a ConstraintSet. Each server snapshot
 * (GameStartReturn) passed to editGameData and setGameTime is turned into seats, balance,
 * countdown, announcement and button visibility. Touches on the fire, coin and upgrade buttons
 * become operationCommand calls, and the code tells a short tap from a hold of more than one
 * second. Ending a game shows a loading dialog and asks for a screenshot; onSaveImg uploads it on
 * a worker thread, and imageHandler then sends the cash-out command with the uploaded URL.
 * Subclasses supply the network hooks, and the shared `handlers` Handler carries the countdown
 * tick and the refresh and room-switch runnables.
 */
package com.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.GameStartReturn;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameAutomaticCoinSpeedDialog;
import com.dialog.GameAutomaticFaPaoSpeedDialog;
import com.dialog.GameBarrageDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GameOperationLayoutWSYDialog;
import com.dialog.GameOverLoadingDialog;
import com.dialog.GameShowDialog;
import com.dialog.GameStartLoadingDialog;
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
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UploadUtil;
import com.pribenex.app.util.UtilMethod;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝石机
 */
public abstract class BaoShiPageActivity extends BaoShiVideoActivity {
    /**
     * True while this player holds a seat, taken from getIsGameUser in editGameData; it gates the
     * operation panel, the back-press confirmation, the end countdown and endGameData.
     */
    public boolean play_game = false;
    /**
     * Whether the row of extra icons is open; the arrow click toggles it, and setMore and
     * EditGameBtnStyle read it.
     */
    private boolean is_more_horizontal = false;
    /**
     * The direction the extra-icon row's child order currently matches; it starts true, and
     * initLayout reverses the children whenever set_layout differs from it.
     */
    private boolean more_horizontal_layout = true;
    /**
     * True when layoutData's set_layout is "1"; it picks the start or end edge for every top-bar
     * view and the sign of the countdown animation's X travel.
     */
    private boolean set_layout = true;
    /**
     * Game id of the last tapped free seat, stored just before getGameData(START_GAME) is called.
     */
    public String startGameId = "";
    public String playLogId = "";
    /**
     * Flipped between 1 and 2 by the auto_time clicks; setGameTime and initLayout show
     * ll_game_time only for 1 and ll_game_time2 only for 2.
     */
    public int is_auto_time = 1;//倒计时样式1 文字（上层）  2 图片（左侧）
    /**
     * animatorSet plays the move to style 2 and animatorSet1 the move back to style 1; both are
     * built lazily and set to null when the layout direction changes.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet1;
    /**
     * Alpha from 0 to 255 for the operation button images; initLayout recomputes it from the
     * transparency percentage, so 255 holds only until then.
     */
    private int btnAlpha = 255;
    /**
     * Jackpot id chosen in the show dialog, stored before endGameData("jp") runs.
     */
    public String up_jp_id;
    /**
     * Last announcement text handed to the marquee, so a snapshot repeating the same text adds
     * nothing.
     */
    private String announcementContent = "";
    private OperationBean layoutData;
    /**
     * Seconds shown by endDataRunnable; seeded from the server countdown, then lowered by one on
     * each local tick.
     */
    private int endTimeNum = 0;
    /**
     * Example: a snapshot countdown of 30 starts the local tick; 31 does not.
     */
    private int countdownNum = 30;//小于等于这个值开始倒计时
    public ConstraintLayout cl_layout;
    public ConstraintLayout cl_game_operation;
    private ConstraintLayout cl_game_play;
    public ConstraintLayout ll_game_time;
    private LinearLayout ll_game_time2;
    private LinearLayout ll_more_horizontal;
    private ImageView iv_arrow;
    private NoticeMarqueeView mv_announcement;
    private TextView tv_game_countdown;
    /**
     * True while the end countdown tick runs; it keeps setGameTime from posting endDataRunnable
     * again on every snapshot.
     */
    private boolean is_endTime = false;
    private TextView tv_look_time;
    /**
     * Time of the last end request, or of initData; setGameTime waits 20 s after it before it ends
     * the game by itself again.
     */
    private long endGameOverTime = 0;
    /**
     * Latest snapshot; it stays null until the first editGameData, so EditGameBtnStyle and the
     * coin release handler test it for null.
     */
    private GameStartReturn gameReturn;
    public TipsDialog tipsDialog;
    public GameOverLoadingDialog gameOverLoadingDialog;
    private ChangeMachineDialog changeMachineDialog;
    private GameBarrageDialog gameBarrageDialog;
    private GridLayoutManager mPositionUserGridLayoutManager;//在线用户
    private RecyclerView rv_position_user;
    private BaseRecyclerAdapter<GameStartReturn.PositionDataBean> mPositionUserAdapter;

    @Override
    public void initPageView() {
        // Read before initLayout, which dereferences layoutData at once.
        layoutData = groupData.getLayout();
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_look_time = findViewById(R.id.tv_look_time);
        tv_game_countdown = findViewById(R.id.tv_game_countdown);
        ll_more_horizontal = findViewById(R.id.ll_more_horizontal);
        cl_layout = findViewById(R.id.cl_layout);
        cl_game_operation = findViewById(R.id.cl_game_operation);
        ll_game_time = findViewById(R.id.ll_game_time);
        ll_game_time2 = findViewById(R.id.ll_game_time2);

        // Subclass hook, run before initLayout; initLayout needs iv_arrow, ll_more_horizontal and
        // cl_layout from the lookups above.
        initDataView();
        initLayout();

        // initLayout has already recomputed btnAlpha from the configured transparency, so these
        // icons take that alpha.
        UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao, groupData.getButtonIconData(316), btnAlpha);//发炮
        UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin, groupData.getButtonIconData(318), btnAlpha);//上币
        UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_upper_score), R.mipmap.wsy_jiaqiang, groupData.getButtonIconData(322), btnAlpha);//加强
    }

    /**
     * Applies layoutData to the screen: it reorders the extra-icon row, rebuilds every top-bar
     * constraint for the chosen side, applies transparency and refreshes visibility. initPageView
     * calls it, and so does the layout dialog on submit.
     */
    public void initLayout() {
        set_layout = TextUtils.equals("1", layoutData.getSet_layout());
        // The reversal runs only when the direction really changes, so calling this again with the
        // same setting leaves the order as it is.
        if (more_horizontal_layout != set_layout) {
            more_horizontal_layout = set_layout;
            // Same arrow rule as setMore: arrow up when the row is open in direction true or
            // closed in direction false, otherwise down.
            iv_arrow.setImageResource((more_horizontal_layout && is_more_horizontal || !more_horizontal_layout && !is_more_horizontal) ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
            // Moves the first child to index len-1-i each pass. Example with A,B,C (len 3): i=0
            // takes A and inserts it at 2, giving B,C,A; i=1 takes B and inserts it at 1, giving
            // C,B,A. It runs len-1 times because the last child ends up in place.
            for (int i = 0, len = ll_more_horizontal.getChildCount(); i < len - 1; i++) {
                //反转子视图顺序
                View child = ll_more_horizontal.getChildAt(0);
                // The child is removed before it is added back, because addView would throw for a
                // view that still has a parent.
                ll_more_horizontal.removeViewAt(0);
                ll_more_horizontal.addView(child, len - 1 - i);
            }
        }
        // Cloning keeps constraints of views not touched here; each touched view is cleared first,
        // so no start or end link from the other direction remains.
        ConstraintSet set = new ConstraintSet();
        set.clone(cl_layout);
        //返回
        set.clear(R.id.back_page);
        // Back button is 34 dp square, 7 dp from the top and 12 dp from the chosen edge.
        set.constrainWidth(R.id.back_page, ScreenUtil.dip2px(34f));
        set.constrainHeight(R.id.back_page, ScreenUtil.dip2px(34f));
        set.connect(R.id.back_page, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(7f));
        // set_layout true anchors it to the parent start, false to the parent end, so the whole
        // bar mirrors.
        set.connect(R.id.back_page, set_layout ? ConstraintSet.START : ConstraintSet.END, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(12f));
        //在线座位用户
        set.clear(R.id.rv_position_user);
        set.constrainWidth(R.id.rv_position_user, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.rv_position_user, ScreenUtil.dip2px(30f));
        set.connect(R.id.rv_position_user, ConstraintSet.TOP, R.id.back_page, ConstraintSet.TOP);
        // The seat avatars sit on the inner side of the back button, 12 dp away, and share its
        // top.
        set.connect(R.id.rv_position_user, set_layout ? ConstraintSet.START : ConstraintSet.END, R.id.back_page, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12f));
        //充值
        set.clear(R.id.lay_user_money);
        set.constrainWidth(R.id.lay_user_money, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.lay_user_money, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.lay_user_money, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(14f));
        // Balance goes to the edge opposite the back button.
        set.connect(R.id.lay_user_money, set_layout ? ConstraintSet.END : ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout ? ConstraintSet.END : ConstraintSet.START, ScreenUtil.dip2px(12f));
        //游戏时长
        set.clear(R.id.tv_show_time);
        set.constrainWidth(R.id.tv_show_time, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.tv_show_time, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.tv_show_time, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8f));
        // With set_layout true the time sits 2 dp before the group name, which is anchored to the
        // parent end; with false the time is 12 dp from the parent start and the name follows 2 dp
        // after it. Time comes before the name either way.
        set.connect(R.id.tv_show_time, set_layout ? ConstraintSet.END : ConstraintSet.START, set_layout ? R.id.tv_group_name : ConstraintSet.PARENT_ID, ConstraintSet.START, ScreenUtil.dip2px(set_layout ? 2f : 12f));
        //房间
        set.clear(R.id.tv_group_name);
        set.constrainWidth(R.id.tv_group_name, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.tv_group_name, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.tv_group_name, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.TOP);
        set.connect(R.id.tv_group_name, ConstraintSet.BOTTOM, R.id.tv_show_time, ConstraintSet.BOTTOM);
        // Vertically centred on the time text by its top and bottom links; the margin mirrors the
        // 2 dp and 12 dp gaps above.
        set.connect(R.id.tv_group_name, set_layout ? ConstraintSet.END : ConstraintSet.START, set_layout ? ConstraintSet.PARENT_ID : R.id.tv_show_time, ConstraintSet.END, ScreenUtil.dip2px(!set_layout ? 2f : 12f));
        //观看时间 在时长下面
        set.clear(R.id.tv_look_time);
        set.constrainWidth(R.id.tv_look_time, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.tv_look_time, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.tv_look_time, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(5f));
        // Aligns the watch-time text with the outer edge of the time and name pair: the name's end
        // in one direction, the time's start in the other.
        set.connect(R.id.tv_look_time, set_layout ? ConstraintSet.END : ConstraintSet.START, set_layout ? R.id.tv_group_name : R.id.tv_show_time, set_layout ? ConstraintSet.END : ConstraintSet.START);
        //左侧自动时间
        set.clear(R.id.ll_game_time2);
        set.constrainWidth(R.id.ll_game_time2, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.ll_game_time2, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(R.id.ll_game_time2, ConstraintSet.TOP, R.id.rv_position_user, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8f));
        // Left-style timer sits 8 dp under the seat avatars, on the same outer edge.
        set.connect(R.id.ll_game_time2, set_layout ? ConstraintSet.START : ConstraintSet.END, R.id.rv_position_user, set_layout ? ConstraintSet.START : ConstraintSet.END);

        //箭头
        set.clear(R.id.iv_arrow);
        set.constrainWidth(R.id.iv_arrow, ScreenUtil.dip2px(34f));
        set.constrainHeight(R.id.iv_arrow, ScreenUtil.dip2px(34f));
        set.connect(R.id.iv_arrow, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.TOP);
        set.connect(R.id.iv_arrow, ConstraintSet.BOTTOM, R.id.lay_user_money, ConstraintSet.BOTTOM);
        // Arrow sits on the inner side of the balance, 15 dp away and centred on it.
        set.connect(R.id.iv_arrow, set_layout ? ConstraintSet.END : ConstraintSet.START, R.id.lay_user_money, set_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(15f));
        //更多
        set.clear(R.id.ll_more_horizontal);
        set.constrainWidth(R.id.ll_more_horizontal, ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.ll_more_horizontal, ScreenUtil.dip2px(40f));
        set.connect(R.id.ll_more_horizontal, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.TOP);
        set.connect(R.id.ll_more_horizontal, ConstraintSet.BOTTOM, R.id.lay_user_money, ConstraintSet.BOTTOM);
        // Extra-icon row continues inward from the arrow, 6 dp away, so it opens toward the middle
        // of the screen.
        set.connect(R.id.ll_more_horizontal, set_layout ? ConstraintSet.END : ConstraintSet.START, R.id.iv_arrow, set_layout ? ConstraintSet.START : ConstraintSet.END, ScreenUtil.dip2px(6));

        // Nothing above moves on screen until the set is applied here.
        set.applyTo(cl_layout);

        //透明度
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;
        // btnAlpha now holds the percentage scaled to 0–255 with integer division; for example
        // "60" gives 60*255/100 = 153. A value that is not an integer makes parseInt throw.
        UtilMethod.setViewImgAlpha(findViewById(R.id.game_fire), btnAlpha);//发炮
        UtilMethod.setViewImgAlpha(findViewById(R.id.game_operated_coin), btnAlpha);//上币
        UtilMethod.setViewImgAlpha(findViewById(R.id.game_upper_score), btnAlpha);//加强

        // Watch time is a spectator-only label.
        UtilMethod.setViewVisibility(findViewById(R.id.tv_look_time), !play_game);
        UtilMethod.setViewVisibility(ll_more_horizontal, is_more_horizontal);
        // Left timer shows only while auto fire is on and style 2 is chosen.
        UtilMethod.setViewVisibility(ll_game_time2, is_faPao && is_auto_time == 2);
        // Runs last because it reads play_game, gameReturn and is_more_horizontal.
        EditGameBtnStyle();
    }

    /**
     * Sets the room name and starts the 20 s window before setGameTime may end the game by itself.
     * It routes saved screenshots to onSaveImg and sends a closed start-loading dialog to
     * finishGame.
     */
    @Override
    public void initData() {
        UtilMethod.setViewText(findViewById(R.id.tv_group_name), groupData.getGroupMap().getName());

        // Starts the 20 s auto-end guard from entry, so a countdown of 0 in an early snapshot does
        // not end the game at once.
        endGameOverTime = System.currentTimeMillis();
        stopTimeMusic();

        // Screenshots taken by savePicture come back here and go on to upload in onSaveImg.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String filePath, Bitmap bitmap, String type) {
                onSaveImg(filePath, bitmap, type);
            }
        });
        // Brings the arrow and row in line with is_more_horizontal, which starts false.
        setMore();
        // Closing the start-loading dialog leaves the room.
        gameStartLoadingDialog.setOnLoadingDialogListener(new GameStartLoadingDialog.OnLoadingDialogImpl() {
            @Override
            public void onClose() {
                finishGame();
            }
        });
    }

    /**
     * Wires the press-and-release buttons through setTouchListener and the plain buttons through
     * clickListener. The arrow is not debounced; the others are.
     */
    @Override
    public void initListener() {
        // The number picks the branch in setTouchListener; the two mipmaps are the released and
        // pressed images.
        setTouchListener(5, findViewById(R.id.game_upper_score), R.mipmap.wsy_jiaqiang, R.mipmap.wsy_jiaqiang_click);
        setTouchListener(6, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin, R.mipmap.wsy_coin_click);
        setTouchListener(7, findViewById(R.id.game_fire), R.mipmap.wsy_fapao, R.mipmap.wsy_fapao_click);
        //显示更多
        clickListener(iv_arrow, "more_horizontal", false);
        clickListener(findViewById(R.id.iv_refresh), "refresh", true);
        clickListener(findViewById(R.id.iv_delivery), "machine_list", true);
        clickListener(findViewById(R.id.iv_record), "record", true);
        clickListener(findViewById(R.id.iv_barrage), "barrage", true);
        clickListener(findViewById(R.id.iv_sound), "sound", true);
        clickListener(findViewById(R.id.iv_customer), "customer", true);
        clickListener(findViewById(R.id.iv_show), "show", true);
        clickListener(findViewById(R.id.iv_layout), "layout", true);
        // The switch button and the left timer both toggle the countdown style.
        clickListener(findViewById(R.id.btn_game_time_submit), "auto_time", true);//切换
        clickListener(findViewById(R.id.ll_game_time2), "auto_time", true);
        clickListener(findViewById(R.id.btn_game_time), "auto_cancel", true);//取消
        clickListener(findViewById(R.id.lay_user_money), "user_money", true);
    }

    /**
     * Cleared on the first finishGame, so the OUT_ROOM request goes out once.
     */
    public boolean out_game = true;

    /**
     * While seated, back asks for confirmation, and confirming ends the game; a spectator leaves
     * directly.
     */
    @Override
    public void clickBackPage() {
        if (play_game) {
            // A 1000 ms debounce, so a double tap does not open two confirm dialogs.
            if (RepeatClickUtil.isDoubleClick(1000)) return;
            tipsDialog = new TipsDialog(mContext);//退出事件
            tipsDialog.show();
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

    //点击事件封装
    private void clickListener(View view, String type, boolean is_repeat) {
        // One listener per view, switching on the type string. When is_repeat is true,
        // RepeatClickUtil.isDoubleClick(type) is keyed by type, so a fast second tap on the same
        // action is dropped.
        view.setOnClickListener(view1 -> {
            if (is_repeat) {
                if (RepeatClickUtil.isDoubleClick(type)) return;
            }
            switch (type) {
                // Hides both timer views, clears is_faPao, sends MGC_OPEN_FIRE with is_repeat 0 to
                // stop auto fire and restores the idle fire icon.
                case "auto_cancel"://停止自动发炮
                    UtilMethod.setViewVisibility(ll_game_time, false);
                    UtilMethod.setViewVisibility(ll_game_time2, false);
                    ToastHelper.showToast("已取消自动发炮");
                    is_faPao = false;
                    operationCommand(GameType.MGC_OPEN_FIRE, 0, "0", "0");
                    UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao, groupData.getButtonIconData(316), btnAlpha);//发炮
                    break;
                case "layout":
                    GameOperationLayoutWSYDialog gameDialog = new GameOperationLayoutWSYDialog(mContext);
                    gameDialog.show();
                    gameDialog.setOnLayoutDialogListener(new GameOperationLayoutWSYDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean data) {
                            // The cached animators hold an X travel signed by the old set_layout,
                            // so they are dropped and rebuilt on the next toggle.
                            if (!TextUtils.equals(layoutData.getSet_layout(), data.getSet_layout())) {
                                animatorSet = null;
                                animatorSet1 = null;
                            }
                            layoutData = data;
                            // Re-applies direction, transparency and visibility from the submitted
                            // data.
                            initLayout();
                        }
                    });
                    break;
                case "record"://上下分明细
                    GameUpperLogDialog gameUpperLogDialog = new GameUpperLogDialog(mContext, groupData.getGroupMap().getId(), 1);
                    gameUpperLogDialog.setCancelable(true);
                    gameUpperLogDialog.show(getSupportFragmentManager(), "");
                    break;
                case "barrage"://弹幕
                    // gameReturn is still null if no snapshot has arrived yet.
                    gameBarrageDialog = new GameBarrageDialog(mContext, groupData, gameReturn, 1);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "show"://炫耀
                    GameShowDialog gameShowDialog = new GameShowDialog(mContext, 1, groupData);
                    gameShowDialog.show();
                    gameShowDialog.setOnLayoutDialogListener(new GameShowDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(GameMachineBean.JpItem data) {
                            // The jackpot id is stored before the seated check; ending with "jp"
                            // makes imageHandler call addUploadJp.
                            up_jp_id = data.getJp_id();
                            if (!play_game) {
                                ToastHelper.showToast("您已下机，无法进行玩家秀");
                                return;
                            }
                            endGameData("jp");
                        }
                    });
                    break;
                case "more_horizontal":
                    // Toggles the row; EditGameBtnStyle also reads this flag, but it runs only on
                    // layout changes and snapshots.
                    is_more_horizontal = !is_more_horizontal;
                    setMore();
                    break;
                case "sound":
                    GameMusicDialog gameMusicDialog = new GameMusicDialog(mContext);
                    gameMusicDialog.show();
                    gameMusicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean music, boolean button, boolean coin, boolean barrage) {
                            // Button and danmaku flags are stored here and read by the base class;
                            // the coin flag is not used.
                            setBgMusic(music);
                            is_btn_music = button;
                            is_show_danmu = barrage;
                        }
                    });
                    break;
                case "customer":
                    GameUtil.goCustomer(mContext);
                    break;
                case "refresh":
                    liveUtils.initRefresh();
                    break;
                case "auto_time":
                    // Example: 1 becomes 2 and the timer animates to the left; 2 becomes 1 and it
                    // animates back up.
                    is_auto_time = is_auto_time == 1 ? 2 : 1;
                    setTimeAnimator();
                    break;
                case "machine_list":
                    // Kept in a field so changeMachine and onDestroy can dismiss it.
                    changeMachineDialog = new ChangeMachineDialog(mContext, 1);
                    changeMachineDialog.show(getSupportFragmentManager(), "");
                    break;
                case "user_money":
                    BaseCore.startActivity(RouterConfig.RechargeActivity);
                    break;
            }
        });
    }

    /**
     * Syncs the arrow image and row visibility with is_more_horizontal and the current direction.
     * Trace: direction true and open gives up; direction true and closed gives down; direction
     * false and closed gives up; direction false and open gives down.
     */
    private void setMore() {
        iv_arrow.setImageResource((more_horizontal_layout && is_more_horizontal || !more_horizontal_layout && !is_more_horizontal) ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
        UtilMethod.setViewVisibility(ll_more_horizontal, is_more_horizontal);
    }

    public abstract void initDataView();

    /**
     * Shows each control only when its condition holds. Fire, coin and upgrade need a seat, a
     * snapshot and their machine flag. Show also needs the row open. Delivery needs the row open
     * and the room-switch flag but no seat, so a spectator can switch rooms.
     */
    public void EditGameBtnStyle() {
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation), play_game);
        //根据限制显示操作按钮
        UtilMethod.setViewVisibility(findViewById(R.id.game_fire), play_game && gameReturn != null && gameReturn.getMachine_bin_fire());
        // Each button is hidden until the first snapshot arrives, because gameReturn is null
        // before then.
        UtilMethod.setViewVisibility(findViewById(R.id.game_operated_coin), play_game && gameReturn != null && gameReturn.getMachine_bin_coining());
        UtilMethod.setViewVisibility(findViewById(R.id.game_upper_score), play_game && gameReturn != null && gameReturn.getMachine_bin_guns());
        UtilMethod.setViewVisibility(findViewById(R.id.iv_show), is_more_horizontal && play_game && gameReturn != null && gameReturn.getMachine_bin_jp());
        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), is_more_horizontal && gameReturn != null && gameReturn.getDiv_switchRoom());
    }

    public void editGameData(GameStartReturn data) {
        //更新数据
        gameReturn = data;
        // Updated first, because every later step here reads play_game.
        play_game = gameReturn.getIsGameUser();
        //时间
        UtilMethod.setViewText(findViewById(R.id.tv_show_time), gameReturn.getServiceTime());
        //更新余额
        UtilMethod.setViewText(findViewById(R.id.tv_user_cost), UtilMethod.convertNumber(gameReturn.getPlayerWallet().getCost()));
        //观看时间
        UtilMethod.setViewVisibility(tv_look_time, !play_game && gameReturn.getLook_time() > 0);
        // The text is set whenever look_time is positive, but it shows only for spectators, as set
        // on the line above.
        if (gameReturn.getLook_time() > 0) {
            tv_look_time.setText("观看时间：" + gameReturn.getLook_time() + "s");
        }
        //倒计时
        tv_game_countdown.setText((data.getCountDown() < 0 ? 0 : data.getCountDown()) + "s");
        //公告
        setAnnouncement(data.getAnnouncement());
        //刷新座位
        editGameBtn(data.getMachineGroupData());
        //刷新底部按钮
        EditGameBtnStyle();


        // Syncs the auto-coin icon with the server, but only more than 3 s after entry, or after
        // the last local auto-coin start when turning it off. Example: auto coin starts at t; a
        // snapshot at t+1 s still reporting it off is ignored until t+3 s.
        if (play_game && gameReturn.getAutoCoinstatus() && System.currentTimeMillis() - intoGameTime > 3000) {//开启自动上币
            is_coin = true;
            UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin_click, groupData.getButtonIconData(319), btnAlpha);
        } else if (play_game && !gameReturn.getAutoCoinstatus() && System.currentTimeMillis() - openCoinTime > 3000) {
            is_coin = false;
            UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin, groupData.getButtonIconData(318), btnAlpha);
        }


    }

    //刷新座位
    public void editGameBtn(List<GameStartReturn.PositionDataBean> list) {
        // Lazy lookup; the container's children are fixed seat slots matched to list entries by
        // index.
        if (cl_game_play == null)
            cl_game_play = findViewById(R.id.cl_game_play);
        UtilMethod.setViewVisibility(cl_game_play, true);
        // list must not be null here, unlike in loadPositionUser. Each slot must be a
        // ConstraintLayout whose first child is the TextView button.
        for (int i = 0; i < cl_game_play.getChildCount(); i++) {
            ConstraintLayout cl_game = (ConstraintLayout) cl_game_play.getChildAt(i);
            // Slots beyond the list are hidden; with 2 entries and 4 slots, slots 2 and 3 are
            // hidden.
            if (i >= list.size()) {
                UtilMethod.setViewVisibility(cl_game, false);
            } else {
                TextView btn_game = (TextView) cl_game.getChildAt(0);

                // 0 when the entry's is_user flag is false; otherwise 1 when this player is not
                // seated and 2 when seated.
                int playBtnState = !list.get(i).getIs_user() ? 0 : (play_game ? 2 : 1);
                // The button is reused across refreshes: shown unless the seat reports state 0.
                UtilMethod.setViewVisibility(btn_game, true);
                // A seat with state 0 is hidden whatever its playBtnState; the button was made
                // visible just before.
                if (list.get(i).getState() == 0) {
                    //隐藏
                    UtilMethod.setViewVisibility(btn_game, false);
                } else if (playBtnState == 0) {
                    //可以点击，上机
                    UtilMethod.setViewBackground(btn_game, R.mipmap.wsy_btn_game);
                    btn_game.setText(list.get(i).getPosition() + "P上机");
                } else {
                    //无法点击
                    UtilMethod.setViewBackground(btn_game, R.mipmap.wsy_btn_game_red);
                    btn_game.setText("热玩中");
                }

                // A new listener replaces the old one on each refresh, so the captured
                // playBtnState is always current. The press animation plays only for states 0 and
                // 1.
                btn_game.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (playBtnState == 0 || playBtnState == 1) {
                                UtilMethod.clickDownAnimator(view);
                            }
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (playBtnState == 0 || playBtnState == 1) {
                                UtilMethod.clickUpAnimator(view);
                            }
                        }
                        return onTouchEvent(motionEvent);
                    }
                });

                // Captured per slot, so the lambda starts the seat that was tapped.
                String gameId = list.get(i).getGameId();
                btn_game.setOnClickListener(view -> {
                    if (RepeatClickUtil.isDoubleClick("game")) return;
                    // Only a seat in state 0 starts a game; the fire and coin icons go back to
                    // idle before the request.
                    if (playBtnState == 0) {
                        UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao, groupData.getButtonIconData(316), btnAlpha);//发炮
                        UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin, groupData.getButtonIconData(318), btnAlpha);//上币

                        //点击开始游戏
                        startGameId = gameId;
                        getGameData(GameRoomOrderType.START_GAME);
                    }
                });
                // Re-shown here because an earlier refresh with a shorter list may have hidden
                // this slot.
                UtilMethod.setViewVisibility(cl_game, true);
            }
        }
        loadPositionUser(list);//在线用户
    }

    //在线用户
    public void loadPositionUser(List<GameStartReturn.PositionDataBean> data) {
        // A null list becomes empty, so the adapter clears instead of failing.
        if (data == null) data = new LinkedList<>();
        // The RecyclerView and adapter are built once, on the first call, and reused by every
        // later refresh.
        if (rv_position_user == null) {
            rv_position_user = findViewById(R.id.rv_position_user);
            mPositionUserGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            rv_position_user.setLayoutManager(mPositionUserGridLayoutManager);
            rv_position_user.setAdapter(mPositionUserAdapter = new BaseRecyclerAdapter<GameStartReturn.PositionDataBean>(R.layout.item_position_user) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.PositionDataBean model, int position) {
                    // Labels are 1-based: position 0 shows "1P".
                    holder.text(R.id.tv_position_num, (position + 1) + "P");
                    // An empty player image shows the free-seat placeholder.
                    if (TextUtils.isEmpty(model.getPlayerImg())) {
                        holder.image(R.id.iv_position_img, R.mipmap.game_icon_free);
                    } else {
                        holder.imageYuan(BaoShiPageActivity.this.mContext, R.id.iv_position_img, model.getPlayerImg());
                    }
                }
            });
        }
        mPositionUserAdapter.loadMoreData(data, 0);
    }

    public void setAnnouncement(GameStartReturn.AnnouncementBean data) {
        // On the first call the bar is hidden and the marquee's onState callback takes over its
        // visibility.
        if (mv_announcement == null) {
            UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), false);
            mv_announcement = findViewById(R.id.mv_announcement);
            mv_announcement.setOnMarqueeImpListener(new NoticeMarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean is_show) {
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement), is_show);
                }
            });
        }
        // Only new, non-empty text is added; an empty or repeated text leaves the marquee as it
        // is.
        if (!TextUtils.isEmpty(data.getContent()) && !TextUtils.equals(announcementContent, data.getContent())) {
            announcementContent = data.getContent();
            List<String> list = new LinkedList<>();
            list.add(data.getContent());
            mv_announcement.add(list);
        }
    }

    /**
     * A non-empty auto time updates both timer labels and shows the one for the current style
     * while is_faPao holds. An empty one clears auto fire, but only more than 5 s after
     * setAutoFire's submit. For a seated player it then drives the end countdown and the automatic
     * end of the game.
     */
    public void setGameTime(GameStartReturn gsr) {
        if (!TextUtils.isEmpty(gsr.getAutoTime())) {
            UtilMethod.setViewText(findViewById(R.id.tv_game_time), "剩余时间：" + gsr.getAutoTime());
            UtilMethod.setViewText(findViewById(R.id.tv_game_time2), gsr.getAutoTime());
            UtilMethod.setViewVisibility(ll_game_time, is_faPao && is_auto_time == 1);
            UtilMethod.setViewVisibility(ll_game_time2, is_faPao && is_auto_time == 2);
            if (is_faPao)
                UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao_click, groupData.getButtonIconData(317), btnAlpha);//发炮

        } else {
            // Example: auto fire submitted at t; an empty auto time at t+2 s is ignored, and one
            // at t+6 s cancels it. The "cancelled" toast appears only if a timer view was visible.
            if (System.currentTimeMillis() - startFireTime > 5000) {
                if (ll_game_time.getVisibility() == View.VISIBLE || ll_game_time2.getVisibility() == View.VISIBLE)
                    ToastHelper.showToast("已取消自动发炮");
                UtilMethod.setViewVisibility(ll_game_time, false);
                UtilMethod.setViewVisibility(ll_game_time2, false);
                UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao, groupData.getButtonIconData(316), btnAlpha);//发炮
                is_faPao = false;
            }
        }

        //倒计时
        if (!play_game) return;
        // Spectators stop here. Example: countdown 28 with no tick running seeds endTimeNum 28 and
        // starts it; a later 45, after time is added, stops it.
        if (!is_endTime && gsr.getCountDown() <= countdownNum) {
            endTimeNum = gsr.getCountDown();
            setTimeData(true);
        } else if (is_endTime && gsr.getCountDown() > countdownNum) {
            setTimeData(false);
        }

        //游戏时间结束 自动结算下机
        if (gsr.getCountDown() <= 0 && System.currentTimeMillis() - endGameOverTime > 20000) {
            // Reached when the countdown is 0 or less and more than 20 s have passed since the
            // last end request, so repeated snapshots do not resend it within 20 s.
            endGameData();
        }
    }

    /**
     * Counts down one step per second on `handlers`. It lowers endTimeNum before showing it, so a
     * seed of 28 first shows 27. Trace from 2: it shows 1 and reschedules, then shows 0, hides the
     * label and stops the sound.
     */
    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            endTimeNum--;
            UtilMethod.setViewText(findViewById(R.id.tv_end_time), endTimeNum + "");
            playTimeMusic();
            // At 1 or more it plays the tick sound and posts itself again; at 0 or below it stops.
            if (endTimeNum >= 1) {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), true);
                handlers.postDelayed(this, 1000);
            } else {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
                handlers.removeCallbacks(endDataRunnable);
            }
        }
    };

    /**
     * true sets is_endTime and posts the tick at once. false clears it, removes the pending tick,
     * hides the label and stops the sound; the next snapshot at or under 30 may start it again.
     */
    private void setTimeData(boolean start) {
        if (start) {
            is_endTime = true;
            handlers.post(endDataRunnable);
        } else {
            is_endTime = false;
            handlers.removeCallbacks(endDataRunnable);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
            stopTimeMusic();
        }
    }

    public void endGameData() {
        endGameData("end");
    }

    /**
     * Runs only while seated and when no overlay dialog is already showing, which stops double
     * ends. It resets the 20 s auto-end window, closes a confirm dialog, shows the overlay and
     * asks for a screenshot tagged type ("end" or "jp"). imageHandler reads that tag after the
     * upload.
     */
    public void endGameData(String type) {
        if (play_game) {//游戏中
            if (gameOverLoadingDialog == null || !gameOverLoadingDialog.isShowing()) {
                endGameOverTime = System.currentTimeMillis();
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                }
                // Passes the layout's set_obtain value to the end-of-game overlay.
                gameOverLoadingDialog = new GameOverLoadingDialog(mContext, layoutData.getSet_obtain());//下机
                gameOverLoadingDialog.show();
                savePicture(type);
            }
        }
    }

    /**
     * The last speeds and times chosen in the auto dialogs, reused as their starting values; all
     * start at 1.
     */
    int automatic_progress = 1;
    int coin_progress = 1;
    int time_progress = 1;
    /**
     * openCoinTime: last local auto-coin start, read by editGameData's 3 s guard. openFireTime:
     * press time of the fire button. startFireTime: last auto-fire submit, read by setGameTime's 5
     * s guard.
     */
    long openCoinTime = 0;
    long openFireTime = 0;
    long startFireTime = 0;

    private void setTouchListener(int type, final View tView, final int bUp, final int bDown) {
        // Returning true consumes every event, so these buttons act only through this listener.
        // Any press plays the button sound and stops the end countdown.
        tView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        playBtnMusic();
                        setTimeData(false);
                        switch (type) {
                            case 7://发炮
                                // The press time decides, on release, between a tap and a hold.
                                openFireTime = System.currentTimeMillis();
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bDown, groupData.getButtonIconData(317), btnAlpha);
                                break;
                            case 6://上币
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bDown, groupData.getButtonIconData(319), btnAlpha);
                                break;
                            case 5://加强
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bDown, groupData.getButtonIconData(323), btnAlpha);
                                break;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        switch (type) {
                            case 7://发炮
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bUp, groupData.getButtonIconData(316), btnAlpha);
                                // A release within 1 s counts as a tap. It first cancels running
                                // auto fire, then fires once. Example: down at 0 ms and up at 400
                                // ms fires once.
                                if (System.currentTimeMillis() - openFireTime < 1000) {
                                    if (is_faPao) {
                                        is_faPao = false;
                                        UtilMethod.setViewVisibility(ll_game_time, false);
                                        UtilMethod.setViewVisibility(ll_game_time2, false);
                                        ToastHelper.showToast("已取消自动发炮");
                                        operationCommand(GameType.MGC_OPEN_FIRE, 0, "0", "0");
                                    }
                                    operationCommand(GameType.MGC_OPEN_FIRE_ONE);//单发
                                }

                                // A hold that became continuous fire is ended on release; the press
                                // time is reset so the hold check below does not start it again.
                                if (is_faPao_continuous) {
                                    // Both the tap branch and this one can run on the same release
                                    // only if the hold started under 1 s before; the hold check
                                    // needs more than 1 s, so that does not happen.
                                    is_faPao_continuous = false;
                                    openFireTime = System.currentTimeMillis();
                                    operationCommand(GameType.MGC_OPEN_FIRE_CONTINUOUS_END);//取消长按发炮
                                }
                                break;
                            case 6://上币
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bUp, groupData.getButtonIconData(318), btnAlpha);
                                // The auto-coin dialog opens on release only when the machine
                                // allows auto coin and no speed dialog is already open.
                                if (gameReturn != null && gameReturn.getMachine_div_autocoin() && !is_dialog) {
                                    setAutoCoin();
                                }
                                break;
                            case 5://加强
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bUp, groupData.getButtonIconData(322), btnAlpha);
                                // Each release raises the cannon one step; with is_repeat 0 the
                                // speed and time values are "0".
                                operationCommand(GameType.MGC_UPGRADE_CANNON_ONE, 0, "0", "0");
                                break;
                            case 8://自动
                                // Type 8 releases open the auto-fire dialog under the same
                                // machine-flag and is_dialog rules as coin.
                                UtilMethod.setViewImgAlpha(mContext, (ImageView) tView, bUp, groupData.getButtonIconData(320), btnAlpha);
                                //开启自动
                                if (gameReturn != null && gameReturn.getMachine_div_autpao() && !is_dialog) {
                                    setAutoFire();
                                }
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Checked on every event after the switch but the release, so a held finger's later
                // events (e.g. move) past 1 s switch to continuous fire. This happens once, because
                // is_faPao_continuous then blocks it.
                if (!is_faPao_continuous && type == 7 && motionEvent.getAction() != MotionEvent.ACTION_UP && System.currentTimeMillis() - openFireTime > 1000) {
                    if (is_faPao) {
                        is_faPao = false;
                        UtilMethod.setViewVisibility(ll_game_time, false);
                        UtilMethod.setViewVisibility(ll_game_time2, false);
                        ToastHelper.showToast("已取消自动发炮");
                        operationCommand(GameType.MGC_OPEN_FIRE, 0, "0", "0");
                    }

                    is_faPao_continuous = true;
                    operationCommand(GameType.MGC_OPEN_FIRE_CONTINUOUS);//开启长按发炮
                }
                // Example: a hold starting at 0 ms with a move event at 1200 ms starts continuous
                // fire; the release then sends CONTINUOUS_END.
                return true;
            }
        });
    }

    /**
     * Set while a speed dialog is showing, so another release does not open a second one; each
     * dialog's dismiss listener clears it.
     */
    boolean is_dialog = false;
    /**
     * Starts true. If the first snapshot's auto time is empty, startFireTime is still 0, so the 5
     * s guard has long passed and setGameTime clears it.
     */
    boolean is_faPao = true;
    /**
     * True from the hold start to the release; it keeps the hold check from sending the start
     * command twice.
     */
    boolean is_faPao_continuous = false;
    /**
     * The locally known auto-coin state, set by the dialog or from the snapshot.
     */
    boolean is_coin = false;

    //自动上币设置
    private void setAutoCoin() {
        // The dialog opens with the last speed; submit stores it, turns auto coin on and starts
        // the 3 s window that guards the icon in editGameData.
        is_dialog = true;
        GameAutomaticCoinSpeedDialog gameDialog = new GameAutomaticCoinSpeedDialog(mContext, groupData, coin_progress);
        gameDialog.show();
        gameDialog.setOnGameSpeedListener(new GameAutomaticCoinSpeedDialog.OnGameCoinSpeedImpl() {
            @Override
            public void onSubmit(int coinSpeed) {
                coin_progress = coinSpeed;
                is_coin = true;
                openCoinTime = System.currentTimeMillis();
                // is_repeat 1 with the speed as numRepeat; for example speed 3 sends
                // {is_repeat:"1", numRepeat:"3", timeVal:"0"}.
                operationCommand(GameType.MGC_PUSH_COIN, 1, coin_progress + "", "0");
                ToastHelper.showToast("已开始自动上票");
                UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_operated_coin), R.mipmap.wsy_coin_click, groupData.getButtonIconData(319), btnAlpha);
            }
        });
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                is_dialog = false;
            }
        });
    }

    private final int AUTOMATIC_TIME = 1000;

    //自动发炮设置
    private void setAutoFire() {
        // The dialog opens with the last speed and time. Submit stores both, sets is_faPao and
        // starts the 5 s window that guards against setGameTime clearing it.
        is_dialog = true;
        GameAutomaticFaPaoSpeedDialog gameDialog = new GameAutomaticFaPaoSpeedDialog(mContext, groupData, automatic_progress, time_progress);
        gameDialog.show();
        gameDialog.setOnGameFaPaoSpeedListener(new GameAutomaticFaPaoSpeedDialog.OnGameFaPaoSpeedImpl() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit(int faPaoSpeed, int timeVal) {
                automatic_progress = faPaoSpeed;
                time_progress = timeVal;
                is_faPao = true;
                startFireTime = System.currentTimeMillis();
                // Sends the speed as numRepeat and the time as timeVal with is_repeat 1.
                operationCommand(GameType.MGC_OPEN_FIRE, 1, automatic_progress + "", time_progress + "");
                UtilMethod.setViewImgAlpha(mContext, findViewById(R.id.game_fire), R.mipmap.wsy_fapao_click, groupData.getButtonIconData(317), btnAlpha);
            }
        });
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                is_dialog = false;
            }
        });
    }

    public void onSaveImg(final String filePath, final Bitmap bitmap, final String type) {
        // Upload runs on a plain thread; the result goes back through imageHandler so the views
        // and commands are handled on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName;
                String img_path = "";
                // fileName is assigned inside the expression, so the saved file and the path later
                // deleted share one millisecond-based name.
                String path = filePath + "/" + (fileName = System.currentTimeMillis() + ".png");
                // With a null bitmap, an empty response or a JSON error, img_path stays "" and the
                // message is still sent, so ending the game goes on without an image.
                if (bitmap != null) {
                    try {
                        UploadUtil uploadUtil = new UploadUtil();
                        uploadUtil.saveBitmap(filePath, fileName, bitmap, mContext);//将图片保存到本地
                        String httpMsg = uploadUtil.uploadPicToWebServer(filePath + "/" + fileName, 2);
                        if (!TextUtils.isEmpty(httpMsg)) {
                            JSONObject jsonObject = new JSONObject(httpMsg);
                            // The response's "data" field is parsed as a nested JSON string;
                            // "imgUrl" is used first and "filePath" when that is empty.
                            String data = jsonObject.optString("data");
                            JSONObject json = new JSONObject(data);
                            img_path = json.optString("imgUrl");
                            if (TextUtils.isEmpty(img_path)) {
                                img_path = json.optString("filePath");
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", img_path);
                bundle.putString("filePath", path);
                bundle.putString("type", type);
                msg.setData(bundle);
                imageHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created while the activity is built, so it runs on the main looper. It deletes the local
     * file, then acts on the tag: "jp" records the jackpot and cashes out, "end" cashes out, and
     * any other tag goes to editImg.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String img_url = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type = data.getString("type");

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (TextUtils.equals(type, "jp")) {
                addUploadJp(img_url);
                // Type 3 sends the image URL as game_url instead of the repeat fields.
                operationCommand(GameType.MGC_OUT_MONEY, 3, img_url, "0");
                // Both end paths stop the countdown tick, hide its label and stop the sound,
                // because the player is leaving the seat.
                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
            } else if (TextUtils.equals(type, "end")) {
                operationCommand(GameType.MGC_OUT_MONEY, 3, img_url, "0");
                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time), false);
                stopTimeMusic();
            } else {
                editImg(type, img_url);
            }

        }
    };

    /**
     * Leaves the room once: it clears out_game, shows the loading view if one exists and sends
     * OUT_ROOM.
     */
    @Override
    public void finishGame() {
        if (out_game) {
            //停止游戏，踢出房间
            out_game = false;
            if (loadingUtil != null)
                loadingUtil.showLoading();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    /**
     * Dismisses the end overlay when the screen stops, so it is not left showing over a stopped
     * activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing()) {
            gameOverLoadingDialog.dismiss();
        }
    }

    /**
     * Clears every callback and message on `handlers`: the countdown tick, the refresh loop and
     * the room switch. It also stops the base runnable and the marquee.
     */
    public void removeHandlers() {
        handlers.removeCallbacksAndMessages(null);
        endRunnable();
        if (mv_announcement != null)
            mv_announcement.removeMarquee();
    }

    /**
     * Picking the current room only shows a toast. A seated player must confirm; then is_jump and
     * is_jump_id are set and the game ends first. Otherwise the switch happens at once.
     * changeMachineDialog must already exist, from the machine_list click, since both paths
     * dismiss it.
     */
    public void changeMachine(String group_id) {
        if (group_id.equals(groupData.getGroupMap().getId())) {
            ToastHelper.showToast(mContext, "您已在本房间");
            return;
        }

        if (play_game) {//游戏中需确认后再换房
            tipsDialog = new TipsDialog(mContext);//退出事件
            tipsDialog.show();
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
                    // Cancelling clears is_jump, so no switch follows.
                    is_jump = false;
                }
            });
        } else {
            changeMachineDialog.dismiss();
            is_jump = true;
            getGameRoom(group_id);
        }
    }

    /**
     * Animates ll_game_time between the top-centre style and the left style, building only the set
     * for the current direction on first use. X travel is dip2px(58) minus half the screen width,
     * negated when set_layout is false. At density 3 on a 1080 px wide screen that is 174-540 =
     * -366 px, or +366.
     */
    private void setTimeAnimator() {
        //初始化动画
        if (is_auto_time == 2 && animatorSet == null || is_auto_time == 1 && animatorSet1 == null) {
            //移动距离
            int XLength = (ScreenUtil.dip2px(58f) - ScreenUtil.getWidth(mContext) / 2) * (set_layout ? 1 : -1);
            //屏幕中心到顶部距离
            int height = ScreenUtil.getHeight(mContext) / 2 - ScreenUtil.dip2px(45f);
            // Y travel is half the screen height minus 45 dp; on a 1920 px screen at density 3
            // that is 960-135 = 825, animated to -825.
            ObjectAnimator oTranslationX = ObjectAnimator.ofFloat(ll_game_time, "translationX", is_auto_time == 2 ? 0 : XLength, is_auto_time == 2 ? XLength : 0f);
            ObjectAnimator oTranslationY = ObjectAnimator.ofFloat(ll_game_time, "translationY", is_auto_time == 2 ? 0 : -(height), is_auto_time == 2 ? -(height) : 0f);
            //动态改变尺寸
            ObjectAnimator oScaleX = ObjectAnimator.ofFloat(ll_game_time, "scaleX", is_auto_time == 2 ? 1 : 0f, is_auto_time == 2 ? 0f : 1);
            // Moving to style 2 shrinks the view from scale 1 to 0 while it travels; moving to
            // style 1 grows it from 0 back to 1 at its home spot.
            ObjectAnimator oScaleY = ObjectAnimator.ofFloat(ll_game_time, "scaleY", is_auto_time == 2 ? 1 : 0f, is_auto_time == 2 ? 0f : 1);

            //四个动画同时播放
            if (is_auto_time == 2) {//切换到了左边
                // All four animations run together for 500 ms with a linear interpolator.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(oTranslationX, oTranslationY, oScaleX, oScaleY);
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // At the end of the move to the left, the left timer appears and the top
                        // timer is hidden, so only one shows.
                        ll_game_time2.setVisibility(View.VISIBLE);//显示左侧
                        ll_game_time.setVisibility(View.GONE);//隐藏上层
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ll_game_time.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(oTranslationX, oTranslationY, oScaleX, oScaleY);
                animatorSet1.setDuration(500);
                animatorSet1.setInterpolator(new LinearInterpolator());
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ll_game_time.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // On the way back, the left timer is hidden at the start and the top timer
                        // grows in.
                        ll_game_time2.setVisibility(View.GONE);//隐藏左侧
                        ll_game_time.setVisibility(View.VISIBLE);//显示上层
                    }
                });
            }
        }
        //开始动画
        if (is_auto_time == 2) {
            // Only the set for the current style is started, and it exists by now because it was
            // built above if missing.
            animatorSet.start();
        } else {
            animatorSet1.start();
        }
    }

    /**
     * Convenience overload with an empty game id.
     */
    public void getGameData(GameRoomOrderType gameRoomOrderType) {
        getGameData(gameRoomOrderType, "");
    }

    /**
     * Sends the command with a null parameter map.
     */
    public void operationCommand(GameType gameType) {
        operationCommand(gameType, null);
    }

    /**
     * Builds the parameter map for the abstract operationCommand. Type 3 sends only game_url from
     * numRepeat; any other type sends is_repeat, numRepeat and timeVal. Example: (MGC_OPEN_FIRE,
     * 1, "2", "3") gives {is_repeat:"1", numRepeat:"2", timeVal:"3"}.
     */
    public void operationCommand(GameType gameType, int type, String numRepeat, String time) {
        Map<String, String> map = new HashMap<>();
        if (type == 3) {
            map.put("game_url", numRepeat);
        } else {
            map.put("is_repeat", String.valueOf(type));
            map.put("numRepeat", numRepeat);
            map.put("timeVal", time);
        }
        operationCommand(gameType, map);
    }

    /**
     * Network hooks the subclass must provide: room requests, machine commands, room switch,
     * jackpot record and non-end screenshot handling.
     */
    public abstract void getGameData(GameRoomOrderType gameRoomOrderType, String gameId);

    public abstract void operationCommand(GameType gameType, Map map);

    public abstract void getGameRoom(String groupId);

    public abstract void addUploadJp(String url);

    public abstract void editImg(String type, String url);


    /**
     * Shared main-looper handler for the countdown tick, the refresh loop and the room switch;
     * removeHandlers clears them all at once.
     */
    public final Handler handlers = new Handler();

    /**
     * Asks for a TIMED_REFRESH snapshot, then posts itself again, so it repeats every 2 s until
     * removed.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {

            getGameData(GameRoomOrderType.TIMED_REFRESH);//刷新界面

            handlers.postDelayed(this, 2000);//2秒刷新一次
        }
    };


    /**
     * Closes any open confirm dialog, switches to the room in is_jump_id and stops the 2 s refresh
     * loop.
     */
    Runnable refreshRoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            getGameRoom(is_jump_id);
            handlers.removeCallbacks(dataRefreshRunnable);
        }
    };

    /**
     * Dismisses the room-switch and barrage dialogs if they are still attached when the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changeMachineDialog != null && changeMachineDialog.isAdded()) changeMachineDialog.dismiss();
        if (gameBarrageDialog != null && gameBarrageDialog.isAdded()) gameBarrageDialog.dismiss();
    }
}
