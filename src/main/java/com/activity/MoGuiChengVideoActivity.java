/*
 * Base activity for the machine room. It owns the live video player, the countdown and button
 * sounds, the danmaku and the screen-on state, and leaves the room requests to a subclass.
 * initView reads the room from the intent's groupData JSON, applies the player's music,
 * button-sound and danmaku settings, and then calls initPageView. The player itself is created on
 * the first onResume, while liveUtils is still null. Countdown sound and video volume move
 * together: volume is 30 while the countdown plays and 60 once it stops.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.util.DanmakuUtil;
import com.util.LiveUtils;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.AppConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.UtilMethod;


public abstract class MoGuiChengVideoActivity extends BaseActivity {
    /**
     * 跳转数据
     */
    public String jumpStr;
    /**
     * 倒计时音频配置
     */
    private SoundPool soundPool;
    /**
     * 倒计时音乐
     */
    private int timeMusic;
    /**
     * 按钮点击音效
     */
    public MediaPlayer btnPlayer;

    /**
     * 直播播放工具类
     */
    public LiveUtils liveUtils;
    /**
     * 弹幕控件
     */
    public DanmakuUtil danmakuUtil;
    /**
     * 是否准备切换房间
     */
    public boolean is_jump = false;
    /**
     * 切换房间id
     */
    public String is_jump_id = "";
    /**
     * 图片保存位置信息
     */
    public String imageSavePath = "";
    /**
     * 游戏机列表中获取到的直播信息
     */
    public GameMachineBean.GameGroupData groupData;
    /**
     * 是否播放背景音乐
     */
    public boolean is_music = true;
    /**
     * 是否播放按钮声音
     */
    public boolean is_btn_music = true;
    /**
     * 是否显示弹幕
     */
    public boolean is_show_danmu = true;
    /**
     * 游戏机直播控件
     */
    private View game_sv;
    /**
     * 进入游戏房间的时间
     */
    public long intoGameTime = 0;
    /**
     * 游戏界面是否需要旋转
     */
    public int gameFlip = 0;
    /**
     * 倒计时音乐是否可以开始播放
     */
    public boolean is_sound = true;
    /**
     * 游戏时长倒计时音乐的播放流id
     */
    public int streamID = -1;
    /**
     * Shown in initView before anything loads, and dismissed by the player's success or error
     * callback.
     */
    public GameStartLoadingDialog gameStartLoadingDialog;

    @Override
    public int getLayoutId() {
        isRequestedOrientation = true;
        isGamePage = true;
        return R.layout.activity_moguicheng_machine;
    }

    @Override
    public void initView() {
        intoGameTime = System.currentTimeMillis();
        //加载页面
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 1);
        gameStartLoadingDialog.show();
        // The room must arrive as a JSON extra named groupData; the music, danmaku and video
        // settings all come from it.
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));
        is_music = groupData.getPlayer().getGameMusic();
        is_btn_music = groupData.getPlayer().getButtonSound();
        is_show_danmu = groupData.getPlayer().getGameBulletscreen();
        initPageView();
        // The screenshot folder sits under the app's own cache directory and is passed both to the
        // player and to the save listener.
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, AppConfig.GAME_FILE_DIR).getPath() + "/screenshot";
        /////////////////////////////////////////////////////////////以下是音频设置/////////////////////////////////////////////////
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);
        btnPlayer = MediaPlayer.create(this, R.raw.btn);
    }

    public abstract void initPageView();

    /**
     * 播放游戏时长倒计时音乐
     */
    public void playTimeMusic() {
        // is_sound true means the countdown is not sounding. The first start plays the sound
        // looping (loop -1) and keeps its stream id; later starts resume that stream. While
        // is_sound is false, repeat calls do nothing.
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
     * 暂停游戏时长倒计时音乐
     */
    public void stopTimeMusic() {
        // is_sound is reset even if nothing was playing, so the next playTimeMusic can start. The
        // volume goes back to 60 in every case.
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(60);
    }

    /**
     * 播放按钮点击音乐
     */
    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // One tap's thread at a time, so taps never release or replace the player under
                // each other.
                synchronized (MoGuiChengVideoActivity.this) {
                    try {
                        // A tap during playback stops, releases and recreates the player, so the
                        // new click sound starts from the beginning.
                        if (btnPlayer.isPlaying()) {
                            btnPlayer.stop();
                            btnPlayer.release();
                            btnPlayer = MediaPlayer.create(mContext, R.raw.btn);
                        }
                        btnPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置视频音量
     */
    public void setPlayerVolume(int volume) {
        if (liveUtils != null) {
            liveUtils.setVolume(volume);
        }
    }

    /**
     * 设置视频方向
     */
    public void setVideoRotation(int gameFlip) {
        if (liveUtils != null) {
            liveUtils.setVideoRotation(gameFlip);
        }
    }

    /**
     * 初始化视频流
     */
    public void initPlayer() {
        //获取视频
        if (game_sv == null) {
            // A TRTC url gives type 3 and anything else gives 1. LIVE_TYPE is static on LiveUtils,
            // and only the view matching it is left visible. Because game_sv is cached, the view
            // is chosen on the first call alone.
            LiveUtils.LIVE_TYPE = groupData.getGroupMap().isUrlTrtc() ? 3 : 1;
            game_sv = findViewById(LiveUtils.LIVE_TYPE == 3 ? R.id.game_sv3 : (LiveUtils.LIVE_TYPE == 2 ? R.id.game_sv2 : R.id.game_sv1));
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv1),LiveUtils.LIVE_TYPE == 1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv2),LiveUtils.LIVE_TYPE == 2);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv3),LiveUtils.LIVE_TYPE == 3);
        }
        // Each call creates a new LiveUtils, using the group's flip and the current is_music.
        liveUtils = new LiveUtils(mContext, groupData.getGroupMap().getFlip(), is_music);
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
            public void onSaveImg(String saveImgType, Bitmap bitmap) {
                // setSavePictureCallBack must be called before a saved image comes back, because
                // the bitmap is forwarded here together with the save path.
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, saveImgType);
            }
        });
    }

    /**
     * 存储截屏查看回调
     */
    OnSaveSuccessListener onSaveSuccessListener;

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 存储图片
     */
    public void savePicture(String saveImgType) {
        if (liveUtils != null) {
            // Ignored until a player exists. The string is passed through as the save type; the
            // machine activity passes a playLogId.
            liveUtils.saveImg(saveImgType);
        }
    }

    /**
     * 设置背景音乐是否播放
     */
    public void setBgMusic(boolean is_music) {
        this.is_music = is_music;
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        }
    }

    public void endRunnable() {
        if (soundPool != null) {
            soundPool.release();
            // Set to null so that stopTimeMusic's check skips the pause after release.
            soundPool = null;
        }
        if (liveUtils != null) {
            liveUtils.stopPlay();
        }
        if (danmakuUtil != null) {
            danmakuUtil.releaseDanmaku();
        }
        // Uses the same lock as playBtnMusic, so the release cannot interleave with a tap's thread
        // stopping or starting the player.
        synchronized (this) {
            if (btnPlayer != null) {
                btnPlayer.release();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the screen may sleep and the video's music is turned off; onResume
        // restores both.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (liveUtils != null) {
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
        if (liveUtils != null) {
            // The first resume finds no player and builds one; later resumes restore the chosen
            // music setting.
            liveUtils.setMusic(is_music);
        } else {
            initPlayer();
        }
        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
        if (liveUtils != null) {
            // Video playback stops when the activity is destroyed.
            liveUtils.stopPlay();
        }
    }


////////////////////////////////////////////////////////////////////////////其他方法////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 离开房间或跳转房间
     */
    public abstract void finishGame();


}
