/*
 * Abstract base for the room screen. initView parses the "groupData" intent extra and takes the
 * sound and danmaku switches from its player settings. It also sets up the background, the loading
 * dialog, the danmaku view, the screenshot path and a SoundPool for three sounds. The live player
 * is created lazily in onResume while liveUtils is null, and its success or error closes the
 * loading dialog. Saved screenshots go to the listener set through setSavePictureCallBack. onPause
 * mutes the player and pauses danmaku, and onResume restores them; endRunnable releases the
 * sounds, playback and danmaku. Subclasses supply initPageView and finishGame.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.util.DanmakuUtil;
import com.util.LiveUtils;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.AppConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.UtilMethod;

import master.flame.danmaku.ui.widget.DanmakuView;

public abstract class VirtuallyTuiBiJiVideoActivity extends BaseActivity {

    /**
     * 选择视频播放器
     */
    public LiveUtils liveUtils;


    /**
     * 选择视频播放器
     */
    public View game_sv;

    /**
     * 游戏加载loading
     */
    public GameStartLoadingDialog gameStartLoadingDialog;
    /**
     * 背景音乐开关状态
     */
    public boolean is_music = true;
    /**
     * 游戏按钮音乐开关状态
     */
    public boolean is_btn_music = true;
    /**
     * 游戏币音乐开关状态
     */
    public boolean is_coin_music = true;

    /**
     * 游戏页背景图
     */
    public ImageView v_game_bg;
    public DanmakuUtil danmakuUtil;
    public GameMachineBean.GameGroupData groupData;

    public boolean is_show_danmu = true;


    public abstract void initPageView();

    @Override
    public int getLayoutId() {
        // The inherited flags are set here as a side effect, so they are already in place when the
        // layout id is used.
        isGamePage = true;
        mIsDarkMode = false;
        return R.layout.activity_virtually_tuibiji_machine;
    }

    /**
     * 截图保存目录
     */
    public String imageSavePath = "";
    public String jumpStr;
    /**
     * 是否可以进行跳转操作
     */
    public boolean is_jump = false;
    public String is_jump_id = "";


    @Override
    public void initView() {
        v_game_bg = findViewById(R.id.v_game_bg);
        // Every later step in initView reads groupData, so it must be parsed first.
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        ImageUtil.setImg(mContext, findViewById(R.id.v_game_bg), groupData.getGroupMap().getVirtualImg(), ScreenUtil.dip2px(12));
        // The dialog stays open until the player created in initPlayer reports success or error.
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 2);
        gameStartLoadingDialog.show();
        is_music = groupData.getPlayer().getGameMusic();
        is_btn_music = groupData.getPlayer().getButtonSound();
        is_coin_music = groupData.getPlayer().getCoinSound();
        is_show_danmu = groupData.getPlayer().getGameBulletscreen();

        // initPageView runs after the sound and danmaku flags are set but before danmakuUtil
        // exists, so subclass setup cannot use danmakuUtil yet.
        initPageView();
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));
        // Screenshots go to a "screenshot" folder under the app's cache directory for
        // GAME_FILE_DIR. The same path is passed to the player and to the save listener.
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, AppConfig.GAME_FILE_DIR).getPath() + "/screenshot";
        // 初始化音效控制
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);
        // The coin and button sounds load asynchronously, so they are loaded here, before their
        // first play.
        moneyMusic = soundPool.load(this, R.raw.getmoney, 1);
        btnMusic = soundPool.load(this, R.raw.btn, 1);
    }

    /**
     * 音效控制
     */
    private SoundPool soundPool;
    private int timeMusic = -1;
    /**
     * -10 marks the coin sound as not yet loaded, separate from the -1 used for the other ids. It
     * is loaded in initView.
     */
    private int moneyMusic = -10;
    private int btnMusic = -1;
    public boolean is_sound = true;
    /**
     * streamID holds the looping clock stream, or -1 before its first play. It is kept so later
     * calls resume and pause the same stream instead of starting a new one.
     */
    public int streamID = -1;

    /**
     * 播放时钟音效
     */
    public void playTimeMusic() {
        // is_sound gates the clock: the first call starts an endless loop (loop -1) and keeps its
        // stream id, and later calls resume it. Further calls do nothing until stopTimeMusic sets
        // is_sound back to true. While the clock plays, the live player's volume drops to 30.
        if (is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            setPlayerVolume(30);
        } else if (is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(30);
        }
    }

    /**
     * 停止时钟音效
     */
    public void stopTimeMusic() {
        // is_sound is reset and the volume restored to 60 even when the pool is already released.
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(60);
    }

    /**
     * 播放游戏币音效
     */
    public void playCoinMusic() {
        // The thread keeps the pool it started with; none once endRunnable has released it.
        final SoundPool pool = soundPool;
        if (!is_coin_music || pool == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Playing happens on a worker thread for each coin.
                if (moneyMusic == -10) {
                    moneyMusic = pool.load(mContext, R.raw.getmoney, 1);
                }
                pool.play(moneyMusic, 1, 1, 0, 0, 1);
            }
        }).start();
    }

    /**
     * 播放按钮音效
     */
    public void playBtnMusic() {
        if (!is_btn_music) return;
        // initView has already loaded this sound, so the load here runs only while btnMusic is
        // still -1.
        if (btnMusic == -1) {
            btnMusic = soundPool.load(this, R.raw.btn, 1);
        }
        soundPool.play(btnMusic, 1, 1, 0, 0, 1);
    }

    /**
     * 设置播放器音量
     *
     * @param volNum 音量
     */
    public void setPlayerVolume(int volNum) {
        if (liveUtils != null) {
            liveUtils.setVolume(volNum);
        }
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        // The video surface is chosen once; later calls to initPlayer reuse game_sv and only build
        // a new LiveUtils.
        if (game_sv == null) {
            // LIVE_TYPE is a static field on LiveUtils, so this choice of 3 for TRTC rooms and 1
            // otherwise is shared through the class.
            LiveUtils.LIVE_TYPE = groupData.getGroupMap().isUrlTrtc() ? 3 : 1;
            game_sv = findViewById(LiveUtils.LIVE_TYPE == 3 ? R.id.game_sv3 : LiveUtils.LIVE_TYPE == 2 ? R.id.game_sv2 : R.id.game_sv1);
            // Only the surface that matches LIVE_TYPE stays visible.
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv1), LiveUtils.LIVE_TYPE == 1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv2), LiveUtils.LIVE_TYPE == 2);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv3), LiveUtils.LIVE_TYPE == 3);
        }
        // The player starts with the current is_music value and plays live URL 1 into the chosen
        // surface.
        liveUtils = new LiveUtils(mContext, is_music);
        liveUtils.initPlayer(groupData.getGroupMap().getLiveUrl1(), game_sv, imageSavePath);
        liveUtils.setOnUtilListener(new LiveUtils.LiveUtilsImpl() {
            @Override
            public void onSuccess() {
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();
            }


            @Override
            public void onSaveImg(String saveImgType, Bitmap imgBit) {
                // The listener is called without a null check, so setSavePictureCallBack must run
                // before any save request.
                onSaveSuccessListener.onSaveSuccess(imageSavePath,imgBit,saveImgType);
            }
        });
    }

    OnSaveSuccessListener onSaveSuccessListener;

    /**
     * 保存图片接口
     */

    public void savePicture(String saveImgType) {

        // Does nothing until the player exists; the bitmap comes back later through onSaveImg.
        if (liveUtils != null) {
            liveUtils.saveImg(saveImgType);
        }
    }

    /**
     * 保存图片接口监听接口
     */

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 设置背景音乐开关
     *
     * @param is_music 开关音乐
     */
    public void setBgMusic(boolean is_music) {
        // The flag is stored so that onResume can apply it again after a pause.
        this.is_music = is_music;
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        }
    }

    /**
     * 结束游戏模版任务
     */
    public void endRunnable() {
        // The sound pool is set to null after release. playCoinMusic then plays nothing; the other
        // play methods use it without a check, so they must not run after this.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // liveUtils keeps its reference after playback stops, so onResume only toggles music and
        // does not build a new player.
        if (liveUtils != null) {
            liveUtils.stopPlay();
        }

        if (danmakuUtil != null) {
            danmakuUtil.releaseDanmaku();
        }
    }

    /**
     * 游戏结束
     */
    public abstract void finishGame();

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while this page is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (liveUtils != null) {
            // Music is muted without changing is_music, so onResume can restore the player's
            // setting.
            liveUtils.setMusic(false);
        }
        if (danmakuUtil != null) {
            danmakuUtil.pauseDanmaku();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        } else {
            // On the first resume liveUtils is still null, so the player is built here, after
            // initView has parsed groupData.
            initPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the inherited loading indicator so it does not stay on screen after the page is
        // gone.
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
    }
}
