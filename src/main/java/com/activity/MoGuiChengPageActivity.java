/*
 * Builds and drives the in-game control screen for a machine room, on top of the inherited video
 * page. Server state arrives through editGameData and setGameTime, which set shared flags such as
 * play_game, is_faPao and is_coin and show or hide the controls, seat buttons and countdown. Touch
 * and click listeners turn presses into GameType commands through the abstract operationCommand,
 * which subclasses implement along with the room and data requests. Ending a game shows a loading
 * dialog and calls savePicture; the saved bitmap comes back through onSaveImg, is uploaded on a
 * worker thread, and is handed to imageHandler on the main thread, which sends the cash-out
 * command. The shared Handler `handlers` runs the end countdown and the refresh tasks.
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
import com.pribenex.app.config.UserInfoConfig;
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
 *  描述：魔蛊城游戏页面
 */
public abstract class MoGuiChengPageActivity extends MoGuiChengVideoActivity {
    /**
     * Layout settings for this screen. It starts from groupData.getLayout() and is replaced when
     * the layout dialog is submitted. It supplies set_layout (mirroring), set_transparency (button
     * alpha), getSetButtonNum (which direction-pad image set to use) and set_obtain (passed to the
     * game-over dialog).
     */
    private OperationBean layoutData;
    private ImageView iv_arrow;
    private TextView tv_look_time;//观看时间
    private TextView tv_game_countdown;//游戏倒计时
    private LinearLayout ll_more_horizontal;//更多操作
    private ImageView iv_btn_direction;//方向控制
    public ConstraintLayout cl_layout;
    public ConstraintLayout cl_game_operation;//操作按钮
    private ConstraintLayout cl_game_play;//排队按钮
    public ConstraintLayout ll_game_time;// 自动时间
    private LinearLayout ll_game_time2;// 横向自动时间
    /**
     * True while the current user holds a seat. It is copied from gameReturn.getIsGameUser() in
     * editGameData. It decides whether the operation buttons show, whether leaving asks for
     * confirmation, and whether endGameData does anything.
     */
    public boolean play_game =false;
    /**
     * Whether the extra-actions row ll_more_horizontal is shown. The arrow button toggles it, and
     * setMore applies it.
     */
    private boolean is_more_horizontal =false;
    private boolean more_horizontal_layout =true;
    /**
     * True when the layout setting equals "1". Every ConstraintSet connection in initLayout, and
     * the sign of the auto-time panel's X translation, pick start or end from it.
     */
    private boolean set_layout =true;
    public ImageView game_fire;//发炮
    public ImageView game_operated_coin;//投币
    public ImageView game_upper_score;//上分
    public ImageView game_auto;//自动
    public ImageView game_skill;//技能
    public ImageView game_anger;//怒气
    /**
     * Set from a seat button's gameId just before the START_GAME request is sent, so the subclass
     * request can read which seat was chosen.
     */
    public String startGameId ="";//排队开始游戏的id
    public String playLogId ="";
    /**
     * 1 shows the large auto-fire timer ll_game_time, and 2 shows the compact ll_game_time2. The
     * "auto_time" click flips between them with an animation.
     */
    public int is_auto_time =1;//左右切换
    public String up_jp_id;
    public TipsDialog tipsDialog;//退出提示
    public GameOverLoadingDialog gameOverLoadingDialog;
    /**
     * Alpha from 0 to 255 applied to every control image. initLayout computes it from a
     * transparency percentage, e.g. 60 gives 60*255/100 = 153.
     */
    private int btnAlpha =255;
    private RecyclerView rv_position_user;
    private GridLayoutManager mPositionUserGridLayoutManager;
    private BaseRecyclerAdapter<GameStartReturn.PositionDataBean> mPositionUserAdapter;//位置用户
    private boolean is_game_skill =false;
    /**
     * Sector returned by UtilMethod.getDirection on press. Only 1 to 4 send a move command; any
     * other value sends nothing on press, but release still sends the stop command.
     */
    private int direction =0;
    private boolean is_lock = false;
    private NoticeMarqueeView mv_announcement;//公告
    private String announcementContent ="";//公告
    private GameBarrageDialog gameBarrageDialog;


    @Override
    public void initPageView() {
        // layoutData must be set before initDataView and initLayout run, because initLayout reads
        // the layout and transparency settings from it.
        layoutData = groupData.getLayout();

        iv_arrow = findViewById(R.id.iv_arrow);
        tv_look_time = findViewById(R.id.tv_look_time);
        tv_game_countdown = findViewById(R.id.tv_game_countdown);
        ll_more_horizontal = findViewById(R.id.ll_more_horizontal);
        iv_btn_direction = findViewById(R.id.iv_btn_direction);
        cl_layout = findViewById(R.id.cl_layout);
        cl_game_operation = findViewById(R.id.cl_game_operation);
        ll_game_time = findViewById(R.id.ll_game_time);
        ll_game_time2 = findViewById(R.id.ll_game_time2);

        game_fire = findViewById(R.id.game_fire);
        game_operated_coin = findViewById(R.id.game_operated_coin);
        game_upper_score = findViewById(R.id.game_upper_score);
        game_auto = findViewById(R.id.game_auto);
        game_skill = findViewById(R.id.game_skill);
        game_anger = findViewById(R.id.game_anger);

        // The subclass hook runs before initLayout, so any views it prepares already exist when
        // the constraints are rebuilt.
        initDataView();
        initLayout();

        // These calls run after initLayout, so they use the btnAlpha it has just computed.
        // getSetButtonNum picks between two direction-pad image sets and the matching icon-data
        // key.
        UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction:R.mipmap.dir_btn0,
                groupData.getButtonIconData(layoutData.getSetButtonNum()?306:311),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_fire,R.mipmap.wsy_fapao,groupData.getButtonIconData(316),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_operated_coin,R.mipmap.wsy_coin,groupData.getButtonIconData(318),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_upper_score,R.mipmap.wsy_enhance,groupData.getButtonIconData(322),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_auto,R.mipmap.wsy_auto,groupData.getButtonIconData(320),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_skill,R.mipmap.wsy_skill,groupData.getButtonIconData(324),btnAlpha);
        UtilMethod.setViewImgAlpha(mContext,game_anger,R.mipmap.wsy_anger,groupData.getButtonIconData(326),btnAlpha);
    }

    /**
     * Rebuilds the top-bar constraints so the whole bar sits on one side or mirrors to the other.
     * It runs at page setup and again each time the layout dialog is submitted, so it has to give
     * the same result when called repeatedly.
     */
    public void initLayout(){
        set_layout = TextUtils.equals("1",layoutData.getSet_layout());

        // more_horizontal_layout records the child order ll_more_horizontal currently has. The
        // children are reversed only when set_layout differs from it, so calling initLayout again
        // with the same layout leaves the order alone. It starts as true, so the first reversal
        // happens when set_layout is "0".
        if(more_horizontal_layout != set_layout){//横向排列控件
            more_horizontal_layout = set_layout;
            // The arrow shows "up" when the row's visibility matches its current order and "down"
            // otherwise. For example, shown with the normal order gives up, and hidden with the
            // normal order gives down. setMore uses the same expression.
            iv_arrow.setImageResource((is_more_horizontal && more_horizontal_layout) || (!is_more_horizontal && !more_horizontal_layout) ? R.mipmap.icon_arrow_up:R.mipmap.icon_arrow_down);
            // Reverses the children in place. With A,B,C: i=0 takes A and inserts it at index 2,
            // giving B,C,A; i=1 takes B and inserts it at index 1, giving C,B,A. The last pass is
            // skipped by the i < childcount-1 check.
            int childcount =ll_more_horizontal.getChildCount();
            for (int i = 0; i < childcount; i++) {
                if(i< (childcount -1)){
                    View view = ll_more_horizontal.getChildAt(0);
                    ll_more_horizontal.removeViewAt(0);
                    ll_more_horizontal.addView(view, childcount -i-1);
                }
            }
        }

        // Cloning keeps every constraint of views that are not listed here. Each listed view is
        // cleared and then re-anchored, and nothing changes on screen until applyTo at the end.
        ConstraintSet layoutSet = new ConstraintSet();
        layoutSet.clone(cl_layout);
        layoutSet.clear(R.id.back_page);
        layoutSet.constrainWidth(R.id.back_page, ScreenUtil.dip2px(34));
        layoutSet.constrainHeight(R.id.back_page, ScreenUtil.dip2px(34));
        layoutSet.connect(R.id.back_page, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(7));
        // The back button goes to the start edge when set_layout is true, and to the end edge
        // otherwise, 12dp in and 7dp from the top.
        layoutSet.connect(R.id.back_page, set_layout?ConstraintSet.START:ConstraintSet.END, ConstraintSet.PARENT_ID, set_layout?ConstraintSet.START:ConstraintSet.END, ScreenUtil.dip2px(12));

        layoutSet.clear(R.id.rv_position_user);
        layoutSet.constrainWidth(R.id.rv_position_user, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.rv_position_user, ScreenUtil.dip2px(30));
        layoutSet.connect(R.id.rv_position_user, ConstraintSet.TOP, R.id.back_page, ConstraintSet.TOP);
        // The seat-avatar strip sits next to the back button on its inner side, with its top
        // aligned to the button's top.
        layoutSet.connect(R.id.rv_position_user, set_layout?ConstraintSet.START:ConstraintSet.END, R.id.back_page, set_layout?ConstraintSet.END:ConstraintSet.START, ScreenUtil.dip2px(12));

        layoutSet.clear(R.id.lay_user_money);
        layoutSet.constrainWidth(R.id.lay_user_money, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.lay_user_money, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.connect(R.id.lay_user_money, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dip2px(14));
        // The money block goes to the edge opposite the back button.
        layoutSet.connect(R.id.lay_user_money, set_layout?ConstraintSet.END:ConstraintSet.START, ConstraintSet.PARENT_ID, set_layout?ConstraintSet.END:ConstraintSet.START, ScreenUtil.dip2px(12));

        layoutSet.clear(R.id.tv_show_time);
        layoutSet.constrainWidth(R.id.tv_show_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.tv_show_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.connect(R.id.tv_show_time, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8));
        // Server time and group name form a pair. When set_layout is true, the name is 12dp from
        // the parent end and the time is 2dp before it. When it is false, the time is 12dp from
        // the parent start and the name follows 2dp after.
        layoutSet.connect(R.id.tv_show_time, set_layout?ConstraintSet.END:ConstraintSet.START, set_layout?R.id.tv_group_name:ConstraintSet.PARENT_ID, ConstraintSet.START, ScreenUtil.dip2px(set_layout?2:12));

        layoutSet.clear(R.id.tv_group_name);
        layoutSet.constrainWidth(R.id.tv_group_name, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.tv_group_name, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.connect(R.id.tv_group_name, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.TOP);
        layoutSet.connect(R.id.tv_group_name, ConstraintSet.BOTTOM, R.id.tv_show_time, ConstraintSet.BOTTOM);
        layoutSet.connect(R.id.tv_group_name, set_layout?ConstraintSet.END:ConstraintSet.START, set_layout?ConstraintSet.PARENT_ID:R.id.tv_show_time, ConstraintSet.END, ScreenUtil.dip2px(set_layout?12:2));

        layoutSet.clear(R.id.tv_look_time);
        layoutSet.constrainWidth(R.id.tv_look_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.tv_look_time, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.connect(R.id.tv_look_time, ConstraintSet.TOP, R.id.tv_show_time, ConstraintSet.BOTTOM, ScreenUtil.dip2px(5));
        // The watching-time label sits under the time/name pair, aligned to the outer edge of that
        // pair.
        layoutSet.connect(R.id.tv_look_time, set_layout?ConstraintSet.END:ConstraintSet.START, set_layout?R.id.tv_group_name:R.id.tv_show_time, set_layout?ConstraintSet.END:ConstraintSet.START);

        layoutSet.clear(R.id.ll_game_time2);
        layoutSet.constrainWidth(R.id.ll_game_time2, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.ll_game_time2, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.connect(R.id.ll_game_time2, ConstraintSet.TOP, R.id.rv_position_user, ConstraintSet.BOTTOM, ScreenUtil.dip2px(8));
        // The compact auto-fire timer sits 8dp below the avatar strip and is aligned with it.
        layoutSet.connect(R.id.ll_game_time2, set_layout?ConstraintSet.START:ConstraintSet.END, R.id.rv_position_user, set_layout?ConstraintSet.START:ConstraintSet.END);

        layoutSet.clear(R.id.iv_arrow);
        layoutSet.constrainWidth(R.id.iv_arrow, ScreenUtil.dip2px(34));
        layoutSet.constrainHeight(R.id.iv_arrow, ScreenUtil.dip2px(34));
        layoutSet.connect(R.id.iv_arrow, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.TOP);
        layoutSet.connect(R.id.iv_arrow, ConstraintSet.BOTTOM, R.id.lay_user_money, ConstraintSet.BOTTOM);
        // The arrow sits 15dp inward of the money block, and the extra-actions row then sits 6dp
        // further inward of the arrow.
        layoutSet.connect(R.id.iv_arrow, set_layout?ConstraintSet.END:ConstraintSet.START, R.id.lay_user_money, set_layout?ConstraintSet.START:ConstraintSet.END, ScreenUtil.dip2px(15));

        layoutSet.clear(R.id.ll_more_horizontal);
        layoutSet.constrainWidth(R.id.ll_more_horizontal, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutSet.constrainHeight(R.id.ll_more_horizontal, ScreenUtil.dip2px(40));
        layoutSet.connect(R.id.ll_more_horizontal, ConstraintSet.TOP, R.id.lay_user_money, ConstraintSet.TOP);
        layoutSet.connect(R.id.ll_more_horizontal, ConstraintSet.BOTTOM, R.id.lay_user_money, ConstraintSet.BOTTOM);
        layoutSet.connect(R.id.ll_more_horizontal, set_layout?ConstraintSet.END:ConstraintSet.START, R.id.iv_arrow, set_layout?ConstraintSet.START:ConstraintSet.END, ScreenUtil.dip2px(6));
        layoutSet.applyTo(cl_layout);


        // The setting is a whole-number percentage; a non-numeric value makes Integer.parseInt
        // throw. The multiplication comes before the division so precision is kept, e.g. 50 gives
        // 12750/100 = 127.
        btnAlpha = Integer.parseInt(layoutData.getSet_transparency()) * 255 / 100;
        // The direction pad is re-imaged because its image set depends on getSetButtonNum. The
        // other buttons keep their current images and only get the new alpha.
        UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction:R.mipmap.dir_btn0,groupData.getButtonIconData(layoutData.getSetButtonNum()?306:311),btnAlpha);
        UtilMethod.setViewImgAlpha(game_fire,btnAlpha);
        UtilMethod.setViewImgAlpha(game_operated_coin,btnAlpha);
        UtilMethod.setViewImgAlpha(game_upper_score,btnAlpha);
        UtilMethod.setViewImgAlpha(game_auto,btnAlpha);
        UtilMethod.setViewImgAlpha(game_anger,btnAlpha);
        UtilMethod.setViewImgAlpha(game_skill,btnAlpha);

        // Watching time is hidden while playing. The compact timer shows only when auto fire is on
        // and compact mode (2) is selected.
        UtilMethod.setViewVisibility(findViewById(R.id.tv_look_time),!play_game);
        UtilMethod.setViewVisibility(ll_more_horizontal,is_more_horizontal);
        UtilMethod.setViewVisibility(ll_game_time2,is_faPao && is_auto_time ==2);

        // Reapplies per-machine button visibility and the skill layout, so a layout change does
        // not bring back hidden controls.
        EditGameBtnStyle();
    }

    /**
     * Moves the coin, upper-score and auto buttons between two fixed placements; for example, the
     * coin button's end margin is 40dp when true and 70dp when false. The early return skips
     * rebuilding when nothing changed, which matters because EditGameBtnStyle calls this on every
     * data update.
     */
    public void setGameBtnLayout(boolean is_game_skill){
        if(this.is_game_skill == is_game_skill)return;
        this.is_game_skill = is_game_skill;

        ConstraintSet groupSet = new ConstraintSet();
        groupSet.clone(cl_game_operation);
        groupSet.clear(R.id.game_operated_coin);
        groupSet.constrainWidth(R.id.game_operated_coin, ScreenUtil.dip2px(55));
        groupSet.constrainHeight(R.id.game_operated_coin, ScreenUtil.dip2px(55));
        groupSet.connect(R.id.game_operated_coin, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(179));
        groupSet.connect(R.id.game_operated_coin, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(this.is_game_skill?40:70));

        groupSet.clear(R.id.game_upper_score);
        groupSet.constrainWidth(R.id.game_upper_score, ScreenUtil.dip2px(55));
        groupSet.constrainHeight(R.id.game_upper_score, ScreenUtil.dip2px(55));
        groupSet.connect(R.id.game_upper_score, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(this.is_game_skill?179:145));
        groupSet.connect(R.id.game_upper_score, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(this.is_game_skill?100:140));

        groupSet.clear(R.id.game_auto);
        groupSet.constrainWidth(R.id.game_auto, ScreenUtil.dip2px(55));
        groupSet.constrainHeight(R.id.game_auto, ScreenUtil.dip2px(55));
        groupSet.connect(R.id.game_auto, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ScreenUtil.dip2px(this.is_game_skill?35:65));
        groupSet.connect(R.id.game_auto, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ScreenUtil.dip2px(this.is_game_skill?175:165));

        groupSet.applyTo(cl_game_operation);


    }

    @Override
    public void initData() {
        UtilMethod.setViewText(findViewById(R.id.tv_group_name),groupData.getGroupMap().getName());
        // Starting the clock here means setGameTime cannot auto-end the game during the first 20
        // seconds after the page loads.
        endGameOverTime = System.currentTimeMillis();
        stopTimeMusic();

        // Every picture saved by the base class is sent to onSaveImg, which uploads it. That
        // upload is the step that finishes endGameData.
        setSavePictureCallBack(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savePath, Bitmap bitmap, String type) {
                onSaveImg(savePath,bitmap,type);
            }
        });
        setMore();
        // The field already starts as false, so this call returns at the early check. Buttons keep
        // their XML placement until the skill flag first becomes true.
        setGameBtnLayout(false);

        // Closing the start-loading dialog leaves the room through finishGame.
        gameStartLoadingDialog.setOnLoadingDialogListener(new GameStartLoadingDialog.OnLoadingDialogImpl() {
            @Override
            public void onClose() {
                finishGame();
            }
        });

    }

    @Override
    public void initListener() {

        // The numeric type passed to setTouchListener selects which pressed icon is used and which
        // command is sent when the finger lifts.
        setTouchListener(5,findViewById(R.id.game_upper_score),R.mipmap.wsy_enhance,R.mipmap.wsy_enhance_click);
        setTouchListener(6,findViewById(R.id.game_operated_coin),R.mipmap.wsy_coin,R.mipmap.wsy_coin_click);
        setTouchListener(7,findViewById(R.id.game_fire),R.mipmap.wsy_fapao,R.mipmap.wsy_fapao_click);
        setTouchListener(8,findViewById(R.id.game_auto),R.mipmap.wsy_auto,R.mipmap.wsy_auto_click);
        setTouchListener(15,findViewById(R.id.game_anger),R.mipmap.wsy_anger,R.mipmap.wsy_anger_click);//怒气
        setTouchListener(16,findViewById(R.id.game_skill),R.mipmap.wsy_skill,R.mipmap.wsy_skill_click);//技能


        // The direction pad sends one move command on press and a stop on release. Returning true
        // consumes every event, so the release reaches this listener.
        findViewById(R.id.cl_direction).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The int casts drop fractional pixels before the coordinates are converted to dp
                // for getDirection.
                float eventX = (int) event.getX();
                float eventY = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    direction = UtilMethod.getDirection(ScreenUtil.px2dip(eventX), ScreenUtil.px2dip(eventY),80);
                    playBtnMusic();
                    // Any control press cancels the end-of-game countdown display and its sound.
                    // setTouchListener does the same.
                    setTimeData(false);
                    switch (direction) {
                        case 1:
                            UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction_up:R.mipmap.dir_btn1,groupData.getButtonIconData(layoutData.getSetButtonNum()?307:312),btnAlpha);
                            operationCommand(GameType.MGC_MOVE_TOP);
                            break;
                        case 2:
                            UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction_down:R.mipmap.dir_btn2,groupData.getButtonIconData(layoutData.getSetButtonNum()?308:313),btnAlpha);
                            operationCommand(GameType.MGC_MOVE_BOTTOM);
                            break;
                        case 3:
                            UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction_left:R.mipmap.dir_btn3,groupData.getButtonIconData(layoutData.getSetButtonNum()?309:314),btnAlpha);
                            operationCommand(GameType.MGC_MOVE_LEFT);
                            break;
                        case 4:
                            UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction_right:R.mipmap.dir_btn4,groupData.getButtonIconData(layoutData.getSetButtonNum()?310:315),btnAlpha);
                            operationCommand(GameType.MGC_MOVE_RIGHT);
                            break;
                    }

                } else  if (event.getAction() == MotionEvent.ACTION_UP) {
                    UtilMethod.setViewImgAlpha(mContext,iv_btn_direction,layoutData.getSetButtonNum()?R.mipmap.wsy_direction:R.mipmap.dir_btn0,groupData.getButtonIconData(layoutData.getSetButtonNum()?306:311),btnAlpha);
                    operationCommand(GameType.MGC_STOP_ORDER);
                }

                return true;
            }

        });


        // The arrow is not debounced, so each tap toggles the row.
        clickListener(iv_arrow,"more_horizontal",false);
        clickListener(findViewById(R.id.iv_refresh),"refresh",true);//刷新
        clickListener(findViewById(R.id.iv_delivery),"machine_list",true);//机位列表
        clickListener(findViewById(R.id.iv_record),"record",true);//上分记录
        clickListener(findViewById(R.id.iv_barrage),"barrage",true);//弹幕
        clickListener(findViewById(R.id.iv_sound),"sound",true);
        clickListener(findViewById(R.id.iv_customer),"customer",true);//在线客服
        clickListener(findViewById(R.id.iv_show),"show",true);//玩家秀
        clickListener(findViewById(R.id.iv_layout),"layout",true);//布局
        clickListener(findViewById(R.id.btn_game_time_submit),"auto_time",true);//自动切换
        // Both views share the key "auto_time", so they also share one debounce window in
        // RepeatClickUtil.
        clickListener(findViewById(R.id.ll_game_time2),"auto_time",true);//自动切换
        clickListener(findViewById(R.id.btn_game_time),"auto_cancel",true);//取消切换
        clickListener(findViewById(R.id.lay_user_money),"user_money",true);
    }

    @Override
    public void clickBackPage() {
        // While seated, leaving requires confirmation, and confirming goes through endGameData
        // instead of leaving the room directly. The 1000ms double-click guard stops a second
        // dialog from stacking on top.
        if(play_game){
            if (RepeatClickUtil.isDoubleClick(1000)) return;
            tipsDialog = new TipsDialog(mContext);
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
        }else {
            finishGame();
        }
    }

    private ChangeMachineDialog changeMachineDialog;

    /**
     * Attaches one click lambda that switches on the type string. When is_repeat is true,
     * RepeatClickUtil is keyed by that same string, so views that share a type share their
     * debounce.
     */
    private void clickListener(View view, String type, boolean is_repeat) {
        view.setOnClickListener(v -> {
            if(is_repeat){
                if (RepeatClickUtil.isDoubleClick(type)) {
                    return;
                }
            }

            switch (type) {
                case "refresh":
                    liveUtils.initRefresh();
                    break;
                case "more_horizontal":
                    is_more_horizontal =!is_more_horizontal;
                    setMore();
                    break;
                case "auto_time":
                    // Flips between 1 and 2, then animates the timer between its large and compact
                    // forms.
                    is_auto_time = is_auto_time ==1 ? 2:1;
                    setTimeAnimator();

                    break;
                case "auto_cancel":
                    UtilMethod.setViewVisibility(ll_game_time,false);
                    UtilMethod.setViewVisibility(ll_game_time2,false);
                    ToastHelper.showToast("已取消自动发炮");
                    // Cancelling auto fire sends MGC_OPEN_FIRE with is_repeat 0 and both values
                    // "0", then restores the unpressed fire icon.
                    is_faPao = false;
                    operationCommand(GameType.MGC_OPEN_FIRE,0, "0", "0");
                    UtilMethod.setViewImgAlpha(mContext,game_fire,R.mipmap.wsy_fapao,groupData.getButtonIconData(316),btnAlpha);
                    break;
                case "machine_list"://机位列表
                    // Kept in a field because changeMachine dismisses it after a room is picked,
                    // and onDestroy closes it too.
                    changeMachineDialog = new ChangeMachineDialog(mContext,1);
                    changeMachineDialog.show(getSupportFragmentManager(),"");
                    break;
                case "user_money":
                    BaseCore.startActivity(RouterConfig.RechargeActivity);
                    break;
                case "record"://上分记录
                    GameUpperLogDialog dialog = new GameUpperLogDialog(mContext,groupData.getGroupMap().getId(),1);
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                case "barrage":
                    gameBarrageDialog = new GameBarrageDialog(mContext,groupData,gameReturn,1);
                    gameBarrageDialog.setCancelable(true);
                    gameBarrageDialog.show(getSupportFragmentManager(), "");
                    break;
                case "sound"://游戏音效
                    GameMusicDialog gameMusicDialog =new GameMusicDialog(mContext);
                    gameMusicDialog.show();
                    gameMusicDialog.setOnGameMusicDialogListener(new GameMusicDialog.OnGameMusicDialogImpl() {
                        @Override
                        public void onSubmit(boolean isBgMusic, boolean is_btn_music,boolean is_coin_music, boolean is_show_danmu) {
                            setBgMusic(isBgMusic);
                            // Button-click sound and danmu display are inherited flags; only the
                            // background music goes through a setter.
                            MoGuiChengPageActivity.this.is_btn_music = is_btn_music;
                            MoGuiChengPageActivity.this.is_show_danmu = is_show_danmu;
                        }
                    });
                    break;
                case "customer":
                    GameUtil.goCustomer(mContext);
                    break;
                case "show"://玩家秀
                    GameShowDialog gameShowDialog = new GameShowDialog(mContext,1,groupData);
                    gameShowDialog.show();
                    gameShowDialog.setOnLayoutDialogListener(new GameShowDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(GameMachineBean.JpItem bean) {
                            // The selected jp id is stored before the seat check.
                            // endGameData("jp") then continues through the saved picture to
                            // imageHandler, which calls addUploadJp.
                            up_jp_id = bean.getJp_id();

                            if(!play_game){
                                ToastHelper.showToast("您已下机，无法进行玩家秀");
                            }else {
                                endGameData("jp");
                            }


                        }
                    });
                    break;

                case "layout"://布局
                    GameOperationLayoutWSYDialog layoutDialog = new GameOperationLayoutWSYDialog(mContext);
                    layoutDialog.show();
                    layoutDialog.setOnLayoutDialogListener(new GameOperationLayoutWSYDialog.OnLayoutDialogImpl() {
                        @Override
                        public void onSubmit(OperationBean operationBean) {
                            // The cached animators hold translation values computed from
                            // set_layout. Clearing them when the side changes makes
                            // setTimeAnimator rebuild them with the mirrored sign.
                            if(!TextUtils.equals(layoutData.getSet_layout(),operationBean.getSet_layout())){
                                animatorSet =null;
                                animatorSet1 =null;
                            }
                            layoutData = operationBean;
                            initLayout();
                        }
                    });
                    break;
            }

        });

    }

    private void setMore(){
        iv_arrow.setImageResource((is_more_horizontal && more_horizontal_layout) || (!is_more_horizontal && !more_horizontal_layout) ? R.mipmap.icon_arrow_up:R.mipmap.icon_arrow_down);
        UtilMethod.setViewVisibility(ll_more_horizontal,is_more_horizontal);
    }

    /**
     * Each control shows only while seated and when gameReturn reports that the machine supports
     * it. The direction pad needs all four direction flags. With gameReturn still null, every
     * control here is hidden, including the room-switch button.
     */
    public void EditGameBtnStyle(){
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_operation),play_game);
        UtilMethod.setViewVisibility(findViewById(R.id.iv_btn_direction),play_game && gameReturn!=null && gameReturn.getMachine_bin_up() && gameReturn.getMachine_bin_down() && gameReturn.getMachine_bin_left() && gameReturn.getMachine_bin_right());
        UtilMethod.setViewVisibility(findViewById(R.id.game_fire),play_game && gameReturn!=null && gameReturn.getMachine_bin_fire());//发炮
        UtilMethod.setViewVisibility(findViewById(R.id.game_operated_coin),play_game && gameReturn!=null && gameReturn.getMachine_bin_coining());//投币
        UtilMethod.setViewVisibility(findViewById(R.id.game_upper_score),play_game && gameReturn!=null && gameReturn.getMachine_bin_guns());//上分
        UtilMethod.setViewVisibility(findViewById(R.id.game_skill),play_game && gameReturn!=null && gameReturn.getMachine_bin_skill());//技能
        UtilMethod.setViewVisibility(findViewById(R.id.game_anger),play_game && gameReturn!=null && gameReturn.getMachine_bin_anger());//怒气
        UtilMethod.setViewVisibility(findViewById(R.id.game_auto),play_game && gameReturn!=null && gameReturn.getMachine_div_autpao());//自动
        UtilMethod.setViewVisibility(findViewById(R.id.iv_show),play_game && gameReturn!=null && gameReturn.getMachine_bin_jp());//玩家秀

        UtilMethod.setViewVisibility(findViewById(R.id.iv_delivery), gameReturn != null && gameReturn.getDiv_switchRoom());//切换房间

        // Switches to the skill placement when either the skill or the anger button is visible.
        setGameBtnLayout(play_game && gameReturn!=null && (gameReturn.getMachine_bin_skill() || gameReturn.getMachine_bin_anger()));
    }

    /**
     * Latest server state. It stays null until editGameData first runs, so every reader here
     * checks for null.
     */
    private GameStartReturn gameReturn;

    /**
     * Copies one server reply onto the screen: seat status, server time, wallet cost, countdown,
     * announcement, seat buttons and control visibility, then reconciles the auto-coin state.
     */
    public void editGameData(GameStartReturn gameReturn){
        this.gameReturn = gameReturn;
        play_game = gameReturn.getIsGameUser();
        UtilMethod.setViewText(findViewById(R.id.tv_show_time),gameReturn.getServiceTime());
        UtilMethod.setViewText(findViewById(R.id.tv_user_cost), UtilMethod.convertNumber(gameReturn.getPlayerWallet().getCost()));
        UtilMethod.setViewVisibility(tv_look_time,!play_game && gameReturn.getLook_time()>0);
        // The text is updated only for a positive value, so a zero leaves the old text in place
        // behind the hidden label.
        if(gameReturn.getLook_time() > 0) tv_look_time.setText("观看时间："+gameReturn.getLook_time() +"s");

        // A negative countdown is shown as 0s.
        tv_game_countdown.setText((gameReturn.getCountDown() < 0 ? 0 : gameReturn.getCountDown()) +"s");

        setAnnouncement(gameReturn.getAnnouncement());

        editGameBtn(gameReturn.getMachineGroupData());

        EditGameBtnStyle();


        // The server's auto-coin flag overrides the local one only after a grace period. It can
        // turn coin on once 3000ms have passed since entering, and it can turn coin off only once
        // 3000ms have passed since the user started auto coin (openCoinTime). Within that window
        // an "off" reply does not reset the icon.
        if(play_game  && gameReturn.getAutoCoinstatus() && System.currentTimeMillis() - intoGameTime > 3000L){
            is_coin = true;
            UtilMethod.setViewImgAlpha(mContext,game_operated_coin, R.mipmap.wsy_coin_click,groupData.getButtonIconData(319),btnAlpha);
        }else if(play_game && !gameReturn.getAutoCoinstatus() && System.currentTimeMillis() - openCoinTime > 3000L ){
            is_coin = false;
            UtilMethod.setViewImgAlpha(mContext,game_operated_coin, R.mipmap.wsy_coin, groupData.getButtonIconData(318),btnAlpha);
        }

    }


    public void editGameBtn(List<GameStartReturn.PositionDataBean> machineGroupData){
        //subType为3时使用第二种按钮布局
        if(cl_game_play == null && groupData.getGroupMap().getSubType() == 3){
            cl_game_play = findViewById(R.id.cl_game_play2);
        }else if(cl_game_play == null){
            cl_game_play =  findViewById(R.id.cl_game_play);
        }

        UtilMethod.setViewVisibility(cl_game_play,true);
        boolean is_user =false;
        for (int j = 0; j < cl_game_play .getChildCount(); j++) {
            // Each child is assumed to be a ConstraintLayout whose child 0 is the seat TextView
            // and child 1 is the lock-time label.
            ConstraintLayout cl_btn = (ConstraintLayout) cl_game_play.getChildAt(j);
            //subType为3时，从第3个按钮起旋转180度
            if(groupData.getGroupMap().getSubType() == 3){
                if(j>=2){
                    cl_btn.setRotation(180);
                }
            }
            //布局中的按钮数量与后台配置的机位数量不同，所以做动态显示或者隐藏
            if(j >= machineGroupData.size())
                UtilMethod.setViewVisibility(cl_btn,false);
            else {
                TextView tv_btn = (TextView) cl_btn.getChildAt(0);

                //0未排队，1排队中，2正在游戏，3锁机中，4预约中
                int playBtnState = !machineGroupData.get(j).getIs_user() ? 0 : (play_game ? 2 : 1);

                if(playBtnState == 0)
                {
                    UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_game);
                    tv_btn.setText(machineGroupData.get(j).getPosition() + "P上机");
                }

                // A free seat becomes "reserved" (4) only when someone other than the current user
                // reserved it.
                if(playBtnState == 0 && machineGroupData.get(j).getIsYue() && !TextUtils.equals(machineGroupData.get(j).getPlayerInfo(), UserInfoConfig.getInstance().getUserCode())){
                    UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_reservation);
                    tv_btn.setText("已预约");
                    playBtnState = 4;
                }
                // This check and the next one together make any occupied, reserved seat state 4,
                // whoever holds the reservation.
                if(playBtnState == 1 && machineGroupData.get(j).getIsYue() && !TextUtils.equals(machineGroupData.get(j).getPlayerInfo(), UserInfoConfig.getInstance().getUserCode())){
                    UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_reservation);
                    tv_btn.setText("已预约");
                    playBtnState = 4;
                }
                if(playBtnState == 1 && machineGroupData.get(j).getIsYue() && TextUtils.equals(machineGroupData.get(j).getPlayerInfo(), UserInfoConfig.getInstance().getUserCode())){
                    UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_reservation);
                    tv_btn.setText("已预约");
                    playBtnState = 4;
                }


                if(playBtnState == 1)
                {UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_game_red);tv_btn.setText("热玩中");}

                // Shows the lock time for the seat where the current user is both player and
                // locker. is_user becomes true only when that seat has a lock time, which stops
                // later seats from overwriting it.
                if(play_game && !is_user && TextUtils.equals(machineGroupData.get(j).getPlayerInfo(),UserInfoConfig.getInstance().getUserCode()) && TextUtils.equals(machineGroupData.get(j).getPlayerCode(),UserInfoConfig.getInstance().getUserCode())){
                    is_user =  !TextUtils.isEmpty(machineGroupData.get(j).getLockTime());
                    UtilMethod.setViewText(findViewById(R.id.tv_lock_time),"锁机："+machineGroupData.get(j).getLockTime());
                }


                //锁机
                UtilMethod.setViewVisibility(cl_btn.getChildAt(1),false);
                // While watching, a seat locked by someone else becomes state 3, and its label
                // shows the lock time.
                if(!play_game && !TextUtils.isEmpty(machineGroupData.get(j).getLockTime()) && !TextUtils.equals(machineGroupData.get(j).getPlayerInfo(),UserInfoConfig.getInstance().getUserCode())){
                    playBtnState =3;
                    UtilMethod.setViewBackground(tv_btn,R.mipmap.wsy_btn_reservation);
                    tv_btn.setText("已锁机\n");
                    UtilMethod.setViewText(cl_btn.getChildAt(1),machineGroupData.get(j).getLockTime());
                    UtilMethod.setViewVisibility(cl_btn.getChildAt(1),true);
                }

                // Seat text shows only while watching, for states 1 and 3, and for state 0 when
                // getState is 1 or 2. States 2 and 4 stay hidden.
                UtilMethod.setViewVisibility(tv_btn,!play_game && (playBtnState == 1 || playBtnState ==3 || (playBtnState == 0 && (machineGroupData.get(j).getState() ==1 || machineGroupData.get(j).getState() ==2))));


                // Copied into an effectively-final local so the listeners below can capture the
                // state this pass computed.
                int finalPlayBtn = playBtnState;
                cl_btn.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            if(finalPlayBtn ==0 || finalPlayBtn ==1)
                                UtilMethod.clickDownAnimator(v);

                        }
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            if(finalPlayBtn ==0 || finalPlayBtn ==1)
                                UtilMethod.clickUpAnimator(v);
                        }
                        // The press animation runs only for states 0 and 1. The return value is
                        // the activity's onTouchEvent result; when it is false, Android still runs
                        // the view's own touch handling, which fires the click listener.
                        return onTouchEvent(event);
                    }
                });

                String gameId = machineGroupData.get(j).getGameId();
                cl_btn.getChildAt(0).setOnClickListener(v -> {
                    // All seat buttons share the key "game", so a tap on any seat debounces the
                    // others.
                    if (RepeatClickUtil.isDoubleClick("game")) {
                        return;
                    }
                    // Only a free seat (0) starts a game. The fire and coin icons are reset first
                    // so no pressed state carries into the new session.
                    if(finalPlayBtn ==0){
                        UtilMethod.setViewImgAlpha(mContext,game_fire,R.mipmap.wsy_fapao,groupData.getButtonIconData(316),btnAlpha);
                        UtilMethod.setViewImgAlpha(mContext,game_operated_coin,R.mipmap.wsy_coin, groupData.getButtonIconData(318),btnAlpha);

                        startGameId = gameId;
                        getGameData(GameRoomOrderType.START_GAME);
                    }
                });

                // Reassigned on every visible seat, so it ends up equal to is_user after the last
                // listed seat.
                is_lock = is_user;
                UtilMethod.setViewVisibility(cl_btn,true);
                UtilMethod.setViewVisibility(findViewById(R.id.lay_lock_time),is_lock);
            }

        }

        loadPositionUser(machineGroupData);

    }

    /**
     * Shows one avatar per seat in a single horizontal row, labelled 1P, 2P and so on from the
     * position index. A null list is treated as empty. The view, manager and adapter are created
     * on the first call only.
     */
    public void loadPositionUser(List<GameStartReturn.PositionDataBean> machineGroupData){
        if(machineGroupData == null) machineGroupData = new LinkedList<>();
        if(rv_position_user == null){
            rv_position_user = findViewById(R.id.rv_position_user);
            mPositionUserGridLayoutManager = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);

            rv_position_user.setLayoutManager(mPositionUserGridLayoutManager);
            mPositionUserAdapter = new BaseRecyclerAdapter<GameStartReturn.PositionDataBean>(R.layout.item_position_user) { //和布局文件绑定
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.PositionDataBean model, int position) {
                    holder.text(R.id.tv_position_num,(position+1)+"P");
                    if (TextUtils.isEmpty(model.getPlayerImg()))
                        holder.image(R.id.iv_position_img, R.mipmap.game_icon_free);
                    else
                        holder.imageYuan(mContext, R.id.iv_position_img, model.getPlayerImg());
                }
            };
            rv_position_user.setAdapter(mPositionUserAdapter);
        }
        mPositionUserAdapter.loadMoreData(machineGroupData,0);

    }

    /**
     * The banner starts hidden, and the marquee's onState callback shows or hides it afterwards.
     * New text is queued only when it is non-empty and differs from the last text queued, so each
     * refresh that repeats the same text does not requeue it.
     */
    public void setAnnouncement(GameStartReturn.AnnouncementBean announcement){
        if(mv_announcement == null){
            UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement),false);
            mv_announcement = findViewById(R.id.mv_announcement);
            mv_announcement.setOnMarqueeImpListener(new NoticeMarqueeView.OnMarqueeImp() {
                @Override
                public void onState(boolean is_show) {
                    UtilMethod.setViewVisibility(findViewById(R.id.ll_announcement),is_show);
                }
            });
        }

        if(!TextUtils.isEmpty(announcement.getContent()) && !TextUtils.equals(announcementContent,announcement.getContent())){
            announcementContent = announcement.getContent();
            List<String> list = new LinkedList<>();
            list.add(announcement.getContent());
            mv_announcement.add(list);
        }

    }

    /**
     * Set while a speed dialog is open so a second press cannot open another; each dialog's
     * dismiss listener clears it.
     */
    boolean is_dialog =false;
    /**
     * Auto fire is on. It is set by the speed dialog or by server state during the first 3 seconds
     * after entry, and cleared by a tap, a hold, cancel, or an empty server timer.
     */
    boolean is_faPao =false;
    /**
     * A held fire press has switched to continuous fire and still needs its end command on
     * release.
     */
    boolean is_faPao_continuous =false;
    boolean is_coin =false;
    /**
     * Last chosen speed values, handed back to the dialogs as their starting positions.
     */
    int automatic_progress =1;
    int coin_progress =1;
    int time_progress =1;
    /**
     * Press and start timestamps used for the 500ms tap/hold split and for the 3s and 5s grace
     * windows.
     */
    long openCoinTime =0;
    long openFireTime =0;
    long startFireTime =0;
    
    public void setGameTime(GameStartReturn gameReturn){
        // A non-empty server timer means auto fire is running. The server can turn the local flag
        // on only within 3000ms of entering; after that, only a local action turns it on.
        if(!TextUtils.isEmpty(gameReturn.getAutoTime())){
            if(!is_faPao && System.currentTimeMillis()-intoGameTime < 3000) is_faPao = true;
            UtilMethod.setViewText(findViewById(R.id.tv_game_time),"剩余时间："+gameReturn.getAutoTime());
            UtilMethod.setViewText(findViewById(R.id.tv_game_time2),gameReturn.getAutoTime());
            UtilMethod.setViewVisibility(ll_game_time,is_faPao && is_auto_time ==1);
            UtilMethod.setViewVisibility(ll_game_time2,is_faPao && is_auto_time ==2);
            if(is_faPao) UtilMethod.setViewImgAlpha(mContext,game_fire,R.mipmap.wsy_fapao_click,groupData.getButtonIconData(317),btnAlpha);
        }else if(System.currentTimeMillis() - startFireTime > 5000L){
            if(ll_game_time.getVisibility() == View.VISIBLE || ll_game_time2.getVisibility() == View.VISIBLE){
                ToastHelper.showToast("已取消自动发炮");
                UtilMethod.setViewImgAlpha(mContext,game_fire,R.mipmap.wsy_fapao,groupData.getButtonIconData(316),btnAlpha);
            }
            UtilMethod.setViewVisibility(ll_game_time,false);
            UtilMethod.setViewVisibility(ll_game_time2,false);
            is_faPao = false;
        }

        if(!play_game) return;

        // With countdownNum 30, a reply showing 30 seconds or less starts the ticking display,
        // seeded from the reply. If a later reply rises above 30, the display stops.
        if(!is_endTime && gameReturn.getCountDown() <= countdownNum){
            endTimeNum = gameReturn.getCountDown();
            setTimeData(true);
        }else if(is_endTime && gameReturn.getCountDown() > countdownNum){
            setTimeData(false);
        }

        // Auto-ends once time runs out. endGameData also resets endGameOverTime, so repeated
        // attempts are spaced at least 20 seconds apart.
        if(gameReturn.getCountDown() <= 0 && System.currentTimeMillis() - endGameOverTime > 20000L){
            endGameData();
        }

    }

    private boolean is_endTime =false;
    private int endTimeNum =0;
    private int countdownNum = 30;
    private long endGameOverTime =0L;
    /**
     * true posts the tick immediately; callers check is_endTime first so only one chain runs.
     * false removes pending ticks, hides the label and stops the sound.
     */
    private void setTimeData(boolean is_endTime){
        if(is_endTime){
            this.is_endTime = true;
            handlers.post(endDataRunnable);
        }else {
            this.is_endTime = false;
            handlers.removeCallbacks(endDataRunnable);
            UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time),false);
            stopTimeMusic();
        }
    }

    public void endGameData(){
        endGameData("end");
    }

    /**
     * Does nothing when not seated or while a game-over dialog is already showing, so a second
     * trigger cannot send a second end. The type ("end" or "jp") goes through savePicture and
     * comes back to imageHandler.
     */
    public void endGameData(String type){
        if(!play_game || (gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing())){
            return;
        }
        endGameOverTime = System.currentTimeMillis();
        if(tipsDialog != null)tipsDialog.dismiss();
        // The tip dialog is closed first so the game-over dialog is not covered by a stale
        // confirmation.
        gameOverLoadingDialog = new GameOverLoadingDialog(mContext,layoutData.getSet_obtain());
        gameOverLoadingDialog.show();

        savePicture(type);

    }


    /**
     * Swaps each button's image between its pressed and released versions and sends that button's
     * command on release. Only the fire button acts during the hold.
     */
    private void setTouchListener(int type, View tView, int bUp, int bDown){
        tView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    playBtnMusic();
                    setTimeData(false);
                    switch (type){
                        case 5://上分
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(323),btnAlpha);
                            break;
                        case 6://投币
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(319),btnAlpha);
                            break;
                        case 7://发炮
                            openFireTime = System.currentTimeMillis();
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(317),btnAlpha);
                            break;
                        case 8://自动
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(321),btnAlpha);
                            break;
                        case 15://怒气
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(327),btnAlpha);
                            break;
                        case 16://技能
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bDown,groupData.getButtonIconData(325),btnAlpha);
                            break;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_UP){

                    switch (type){
                        case 5://上分
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(322),btnAlpha);
                            operationCommand(GameType.MGC_UPGRADE_CANNON_ONE,0, "0", "0");
                            break;
                        case 6://投币
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(318),btnAlpha);
                            // The coin button sends no command of its own on release; it only
                            // opens the auto-coin speed dialog, and only if the machine supports
                            // auto coin and no dialog is open.
                            if(gameReturn != null && gameReturn.getMachine_div_autocoin() && !is_dialog) setAutoCoin();
                            break;
                        case 7://发炮
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(316),btnAlpha);
                            // A release within 500ms of the press counts as a tap. It cancels auto
                            // fire if it was on, then fires once.
                            if(System.currentTimeMillis() - openFireTime < 500L){
                                if(is_faPao){
                                    is_faPao = false;
                                    UtilMethod.setViewVisibility(ll_game_time,false);
                                    UtilMethod.setViewVisibility(ll_game_time2,false);
                                    ToastHelper.showToast("已取消自动发炮");
                                    operationCommand(GameType.MGC_OPEN_FIRE,0, "0", "0");
                                }
                                operationCommand(GameType.MGC_OPEN_FIRE_ONE);
                            }

                            // Ends continuous fire that a hold started. Resetting openFireTime
                            // keeps the timing check from starting another hold at once.
                            if(is_faPao_continuous){
                                is_faPao_continuous = false;
                                openFireTime = System.currentTimeMillis();
                                operationCommand(GameType.MGC_OPEN_FIRE_CONTINUOUS_END);
                            }
                            break;
                        case 8://自动
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(320),btnAlpha);
                            if(gameReturn != null && gameReturn.getMachine_div_autpao() && !is_dialog) setAutoFire();
                            break;
                        case 15://怒气
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(326),btnAlpha);
                            operationCommand(GameType.MGC_NOQI);
                            break;
                        case 16://技能
                            UtilMethod.setViewImgAlpha(mContext,(ImageView)tView, bUp,groupData.getButtonIconData(324),btnAlpha);
                            operationCommand(GameType.MGC_JINENG);
                            break;
                    }
                }

                //按住发炮超过500毫秒转为连发
                // Not on the release: that ends the press, so a still hold fires nothing more.
                if(!is_faPao_continuous && type == 7 && event.getAction() != MotionEvent.ACTION_UP && System.currentTimeMillis() - openFireTime > 500L){
                    // Example: press at t=0 and move at t=600ms, so 600 > 500 starts continuous
                    // fire once. The flag blocks repeats until release.
                    is_faPao_continuous = true;
                    if(is_faPao){
                        is_faPao = false;
                        UtilMethod.setViewVisibility(ll_game_time,false);
                        UtilMethod.setViewVisibility(ll_game_time2,false);
                        ToastHelper.showToast("已取消自动发炮");
                        operationCommand(GameType.MGC_OPEN_FIRE,0, "0", "0");
                    }
                    operationCommand(GameType.MGC_OPEN_FIRE_CONTINUOUS);
                }

                return true;
            }
        });
    }

    /**
     * Opens the coin speed dialog with the last value. Submitting stores it, marks coin on, stamps
     * openCoinTime for editGameData's 3s grace, and sends MGC_PUSH_COIN with is_repeat 1 and the
     * speed as numRepeat.
     */
    private void setAutoCoin(){

        is_dialog = true;
        GameAutomaticCoinSpeedDialog dialog = new GameAutomaticCoinSpeedDialog(mContext,groupData,coin_progress);
        dialog.show();
        dialog.setOnGameSpeedListener(new GameAutomaticCoinSpeedDialog.OnGameCoinSpeedImpl() {
            @Override
            public void onSubmit(int coin_progress) {
                MoGuiChengPageActivity.this.coin_progress = coin_progress;

                is_coin = true;

                openCoinTime = System.currentTimeMillis();

                operationCommand(GameType.MGC_PUSH_COIN,1, coin_progress +"", "0");
                ToastHelper.showToast("已开始自动上票");

                UtilMethod.setViewImgAlpha(mContext,game_operated_coin, R.mipmap.wsy_coin_click,groupData.getButtonIconData(319),btnAlpha);

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                is_dialog = false;
            }
        });
    }

    /**
     * Opens the fire speed dialog with the last speed and time. Submitting turns auto fire on,
     * stamps startFireTime for setGameTime's 5s grace, and sends MGC_OPEN_FIRE with both values.
     */
    private void setAutoFire(){
        is_dialog = true;
        GameAutomaticFaPaoSpeedDialog dialog = new GameAutomaticFaPaoSpeedDialog(mContext,groupData,automatic_progress,time_progress);
        dialog.show();
        dialog.setOnGameFaPaoSpeedListener(new GameAutomaticFaPaoSpeedDialog.OnGameFaPaoSpeedImpl() {
            @Override
            public void onSubmit(int automatic_progress, int time_progress) {
                MoGuiChengPageActivity.this.automatic_progress = automatic_progress;
                MoGuiChengPageActivity.this.time_progress = time_progress;

                is_faPao =true;
                startFireTime = System.currentTimeMillis();
                operationCommand(GameType.MGC_OPEN_FIRE,1, automatic_progress +"", time_progress +"");
                UtilMethod.setViewImgAlpha(mContext,findViewById(R.id.game_fire), R.mipmap.wsy_fapao_click,groupData.getButtonIconData(317),btnAlpha);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                is_dialog = false;
            }
        });
    }

    /**
     * Created on the activity's thread, so the handler runs on the main looper and UI calls are
     * allowed here. The local file is deleted before any branch runs, even when the upload
     * returned no URL.
     */
    Handler imageHandler = new  Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            String img_url = data.getString("img_url");
            String filePath = data.getString("filePath");
            String type =  data.getString("type");
            File file = new File(filePath);
            if(file.exists()) file.delete();

            // "jp" records the player-show entry, then cashes out with the image URL. "end" only
            // cashes out. Both stop the countdown, and any other type goes to editImg.
            if(TextUtils.equals(type,"jp")){
                addUploadJp(img_url);
                operationCommand(GameType.MGC_OUT_MONEY,3, img_url, "0");

                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time),false);
                stopTimeMusic();
            }else if(TextUtils.equals(type,"end")){

                operationCommand(GameType.MGC_OUT_MONEY,3, img_url, "0");

                handlers.removeCallbacks(endDataRunnable);
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time),false);
                stopTimeMusic();
            }else {
                editImg(type,img_url);
            }

        }
    };

    /**
     * Saves and uploads on a new thread, because network calls are not allowed on the main thread.
     * The reply's "data" field is itself a JSON string; "imgUrl" is preferred, with "filePath" as
     * the fallback. The message is sent even when the bitmap is null or parsing fails, in which
     * case the URL stays empty.
     */
    public void onSaveImg(String path, Bitmap bitmap, String type){
        new Thread(new Runnable() {
            String img_url = "";
            @Override
            public void run() {
                // The timestamp name keeps each save from overwriting the previous one.
                String fileName = System.currentTimeMillis() + ".png";
                String filePath = path +"/"+fileName;

                if(bitmap != null){

                    try {
                        UploadUtil uploadUtil = new UploadUtil();
                        uploadUtil.saveBitmap(path,fileName,bitmap,mContext);
                        String response = uploadUtil.uploadPicToWebServer(filePath,2);
                        if(!TextUtils.isEmpty(response)){
                            JSONObject jsonObject = new JSONObject(response);
                            String data = jsonObject.optString("data");
                            JSONObject json = new JSONObject(data);
                            img_url = json.optString("imgUrl");
                            if(TextUtils.isEmpty(img_url)) img_url = json.optString("filePath");
                        }
                    }catch ( JSONException e){

                    }

                }

                Message message = new Message();
                Bundle bundle = new Bundle();// 存放数据
                bundle.putString("img_url",img_url);
                bundle.putString("filePath",filePath);
                bundle.putString("type",type);
                message.setData(bundle);
                imageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * One-shot guard: after the first call, finishGame sends OUT_ROOM no more while this stays
     * false.
     */
    public boolean out_game =true;

    @Override
    public void finishGame() {
        if(out_game){
            out_game=false;
            if(loadingUtil != null) loadingUtil.showLoading();
            getGameData(GameRoomOrderType.OUT_ROOM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissed when the page stops, so the dialog does not stay attached to an activity that
        // is leaving the screen.
        if(gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing())
            gameOverLoadingDialog.dismiss();

    }

    public void removeHandlers(){
        // Passing null removes every queued runnable and message on the shared handler, including
        // the countdown and both refresh tasks.
        handlers.removeCallbacksAndMessages(null);
        endRunnable();
        if(mv_announcement != null) mv_announcement.removeMarquee();
        if(gameOverLoadingDialog != null && gameOverLoadingDialog.isShowing())
            gameOverLoadingDialog.dismiss();
    }

    /**
     * Shared by the countdown, the periodic refresh and the room-switch task, so removeHandlers
     * can cancel them all in one call.
     */
    public final Handler handlers = new Handler();

    public void changeMachine(String group_id) {
        // Picking the current group only shows a toast. While seated, switching asks first and
        // then ends the game with is_jump set; otherwise it joins the new room at once.
        if(group_id.equals(groupData.getGroupMap().getId())){
            ToastHelper.showToast(mContext,"您已在本房间");
            return;
        }

        if(play_game){
            tipsDialog = new TipsDialog(mContext);
            tipsDialog.show();
            tipsDialog.setOnClickSubmitListener(new TipsDialog.OnPublicTipImpl() {
                @Override
                public void onSubmit() {
                    changeMachineDialog.dismiss();

                    is_jump = true;
                    is_jump_id= group_id;
                    endGameData();
                }

                @Override
                public void onCancel() {
                    is_jump = false;
                }
            });
        }else {
            changeMachineDialog.dismiss();
            is_jump = true;
            getGameRoom(group_id);
        }
    }

    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet1;
    /**
     * Builds each direction's animator once and reuses it. X offset = 58dp minus half the screen
     * width; e.g. with 1080px width and density 3, 174 - 540 = -366px, and set_layout false flips
     * it to +366. Y = 45dp minus half the height. Mode 2 shrinks the large panel toward that point
     * and then swaps to the compact one; mode 1 plays the reverse.
     */
    private void setTimeAnimator() {
        if (is_auto_time == 2 && animatorSet == null || is_auto_time == 1 && animatorSet1 == null) {

            //平移x  以自身中心点为准
            int buttonWidths = ScreenUtil.dip2px(58) -  ScreenUtil.getWidth(mContext)/2;
            float animatorX = buttonWidths * (set_layout ?1:-1) ;

            //平移y  以自身中心点为准
            int buttonHeights =ScreenUtil.dip2px(45);
            float animatorY = -(ScreenUtil.getHeight(mContext) / 2) + buttonHeights;

            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ll_game_time, "translationX", is_auto_time == 2 ? 0 : animatorX, is_auto_time == 2 ? animatorX : 0);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ll_game_time, "translationY", is_auto_time == 2 ? 0 : animatorY, is_auto_time == 2 ? animatorY : 0);
            ObjectAnimator objectAnimatorsX = ObjectAnimator.ofFloat(ll_game_time, "scaleX", is_auto_time == 2 ? 1 : 0, is_auto_time == 2 ? 0 : 1);
            ObjectAnimator objectAnimatorsY = ObjectAnimator.ofFloat(ll_game_time, "scaleY", is_auto_time == 2 ? 1 : 0, is_auto_time == 2 ? 0 : 1);
            if(is_auto_time == 2){
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorsX, objectAnimatorsY);
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ll_game_time.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ll_game_time2.setVisibility(View.VISIBLE);
                        ll_game_time.setVisibility(View.GONE);
                    }
                });
            }else {
                animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorsX, objectAnimatorsY);
                animatorSet1.setDuration(500);
                animatorSet1.setInterpolator(new LinearInterpolator());
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ll_game_time2.setVisibility(View.GONE);
                        ll_game_time.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ll_game_time.setVisibility(View.VISIBLE);
                    }
                });
            }


        }

        // is_auto_time is only ever 1 or 2 and the set for it was built above, so the set started
        // here exists.
        if(is_auto_time == 2){
            animatorSet.start();
        }else {
            animatorSet1.start();
        }
    }


    /**
     * Decrements before showing, so a start value of 30 displays 29 first. It repeats every second
     * while the value is at least 1; at 0 it hides the label and stops the sound that this tick
     * just played.
     */
    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            endTimeNum--;
            UtilMethod.setViewText(findViewById(R.id.tv_end_time),endTimeNum+"");
            playTimeMusic();
            if(endTimeNum >=1){
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time),true);
                handlers.postDelayed(this, 1000L);
            }else {
                UtilMethod.setViewVisibility(findViewById(R.id.tv_end_time),false);
                stopTimeMusic();
                handlers.removeCallbacks(this);
            }
        }
    };

    // 定义一个任务对象，里面写了当定时任务到了之后应该所做的工作
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests a TIMED_REFRESH and queues itself again every 2000ms, until the runnable is
            // removed from handlers.
            getGameData(GameRoomOrderType.TIMED_REFRESH);
            handlers.postDelayed(this, 2000L);
        }
    };

    // 定义一个任务对象，里面写了当定时任务到了之后应该所做的工作
    Runnable refreshRoomRunnable = new Runnable() {
        @Override
        public void run() {
            // Closes any open confirmation, joins the stored target group and stops the periodic
            // refresh.
            if (tipsDialog != null && tipsDialog.isShowing())tipsDialog.dismiss();
            getGameRoom(is_jump_id);
            handlers.removeCallbacks(dataRefreshRunnable);
        }
    };

    /**
     * Subclass hooks that provide the room join, data requests, commands, seat lock and
     * reservation, and image uploads used throughout this screen.
     */
    public abstract void initDataView();

    public abstract void getGameRoom(String group_id);//加入房间

    public abstract void editImg(String type, String img_url);//保存图片数据

    public void getGameData(GameRoomOrderType roomOrderType){//获取游戏数据，判断游戏状态
        // Convenience overload that passes an empty gameId.
        getGameData(roomOrderType,"");
    }

    public abstract void getGameData(GameRoomOrderType roomOrderType,String gameId);//获取游戏数据，判断游戏状态

    public abstract void operationCommand(GameType gameType ,Map params);

    public abstract void updateMachineSuoYue(int type, String cardId, String gameId);

    public abstract void addUploadJp(String img_url);

    public void operationCommand(GameType gameType){
        // Sends a command with no parameters, as the direction pad and single-shot buttons do.
        operationCommand(gameType,null);
    }

    /**
     * is_repeat 3 sends the URL in numRepeat as "game_url" and nothing else. Any other value sends
     * three strings; e.g. auto fire with speed 2 and time 5 gives is_repeat "1", numRepeat "2",
     * timeVal "5".
     */
    public void operationCommand(GameType gameType,int is_repeat,String numRepeat, String timeVal){
        Map params = new HashMap();
        if(is_repeat == 3){
            params.put("game_url", numRepeat);
        }else {
            params.put("is_repeat",is_repeat +"");
            params.put("numRepeat", numRepeat);
            params.put("timeVal", timeVal);

        }


        operationCommand(gameType,params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are fragment dialogs, so they are dismissed only while still added, which avoids
        // acting on one that is already gone.
        if(changeMachineDialog != null && changeMachineDialog.isAdded())changeMachineDialog.dismiss();
        if(gameBarrageDialog != null && gameBarrageDialog.isAdded())gameBarrageDialog.dismiss();

    }

}
