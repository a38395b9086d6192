/*
 * Base for the game-room screen: it owns the live video player, danmaku, sounds and screenshots,
 * while subclasses supply page setup, room requests and finishGame. initView reads the room from
 * the groupData intent extra along with the player's sound and danmaku settings, shows the entry
 * animation and prepares the sounds. The player is built on the first onResume, and its success or
 * error closes the entry animation. Pause and resume switch the keep-screen-on flag, music and
 * danmaku off and on, and endRunnable releases sound, video, danmaku and the button player.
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

public abstract class BaoShiVideoActivity extends BaseActivity {
    public LiveUtils liveUtils;
    public GameStartLoadingDialog gameStartLoadingDialog;//进场动画
    public DanmakuUtil danmakuUtil;
    public GameMachineBean.GameGroupData groupData;
    public boolean is_jump = false;//退出的时候是否进入其他房间
    public String is_jump_id = "";//需要进入的房间id
    private SoundPool soundPool;
    private int timeMusic;//倒计时音乐
    public String imageSavePath = "";//图片保存路径
    OnSaveSuccessListener onSaveSuccessListener;
    public String jumpStr;
    public boolean is_music = true, is_btn_music = true, is_chupiao_music = true, is_show_danmu = true;
    public long intoGameTime = 0;
    public MediaPlayer btnPlayer;
    public int gameFlip = 0;
    public boolean is_sound = true;
    public int streamID = -1;

    /**
     * Also sets isRequestedOrientation and isGamePage whenever the layout id is asked for.
     */
    @Override
    public int getLayoutId() {
        isRequestedOrientation = true;
        isGamePage = true;
        return R.layout.activity_baoshi_machine;
    }

    @Override
    public void initView() {
        intoGameTime = System.currentTimeMillis();
        // The groupData extra must be present: the settings below and initPlayer all read through
        // it.
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        //设置播放动画
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 1);
        gameStartLoadingDialog.show();
        //弹幕
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));
        is_music = groupData.getPlayer().getGameMusic();
        is_btn_music = groupData.getPlayer().getButtonSound();
        is_chupiao_music = groupData.getPlayer().getGameSound();
        is_show_danmu = groupData.getPlayer().getGameBulletscreen();
        // initPageView runs after the danmaku and sound flags are set, so the subclass page sees
        // the player's choices.
        initPageView();
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, AppConfig.GAME_FILE_DIR).getPath() + "/screenshot";
        //音乐
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);
        btnPlayer = MediaPlayer.create(this, R.raw.btn);
    }

    public abstract void initPageView();

    /**
     * is_sound acts as a guard. The first call plays the countdown on loop (-1) and keeps its
     * stream id, and a later call resumes that stream. While it plays, repeated calls do nothing.
     * Video volume drops to 30 meanwhile.
     */
    public void playTimeMusic() {
        //播放倒计时
        if (is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1f, 1f, 0, -1, 1f);
            setPlayerVolume(30);
        } else if (is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(30);
        }
    }

    /**
     * Re-arms playTimeMusic and pauses instead of stopping, so the same streamID can be resumed.
     * Video volume goes back to 60.
     */
    public void stopTimeMusic() {
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(60);
    }

    public void playBtnMusic() {
        if (!is_btn_music) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One tap's thread at a time, so taps never release or replace the player under
                // each other.
                synchronized (BaoShiVideoActivity.this) {
                    try {
                        // A clip still playing is released and replaced by a new player, so each
                        // tap starts the sound from the beginning.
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

    public void setPlayerVolume(int volume) {
        if (liveUtils != null) {
            liveUtils.setVolume(volume);
        }
    }

    public void setVideoRotation(int flip) {
        if (liveUtils != null) {
            liveUtils.setVideoRotation(flip);
        }
    }

    /**
     * The chosen video surface; it is set once, so later initPlayer calls reuse the same view.
     */
    private View game_sv;

    public void initPlayer() {
        if (game_sv == null) {
            // TRTC rooms use surface 3 and all other rooms use surface 1. Only the chosen surface
            // stays visible.
            LiveUtils.LIVE_TYPE = groupData.getGroupMap().isUrlTrtc() ? 3 : 1;
            game_sv = findViewById(LiveUtils.LIVE_TYPE == 3 ? R.id.game_sv3 :
                    (LiveUtils.LIVE_TYPE == 2 ? R.id.game_sv2 : R.id.game_sv1));
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv1), LiveUtils.LIVE_TYPE == 1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv2), LiveUtils.LIVE_TYPE == 2);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv3), LiveUtils.LIVE_TYPE == 3);
        }
        // A new LiveUtils is built on every call, starting from the room's own flip and the
        // current is_music.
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

            // Each captured frame goes to the listener from setSavePictureCallBack, so that
            // listener must be set before savePicture is used.
            @Override
            public void onSaveImg(String saveImgType, Bitmap bitmap) {
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, saveImgType);
            }
        });

    }


    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * saveImgType travels with the frame to the listener as its tag, for example the play record
     * id from the start reply.
     */
    public void savePicture(String saveImgType) {
        if (liveUtils != null) {
            liveUtils.saveImg(saveImgType);
        }
    }

    public void setBgMusic(boolean is_music) {
        this.is_music = is_music;
        if (liveUtils != null)
            liveUtils.setMusic(is_music);
    }

    /**
     * soundPool is nulled after release, so stopTimeMusic skips it. btnPlayer is released under
     * the same lock as playBtnMusic, so no tap thread is using it at that moment.
     */
    public void endRunnable() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (liveUtils != null)
            liveUtils.stopPlay();
        if (danmakuUtil != null) {
            danmakuUtil.releaseDanmaku();
        }
        synchronized (this) {
            if (btnPlayer != null) {
                btnPlayer.release();
            }
        }
    }

    public abstract void finishGame();

    /**
     * Music is muted while the player keeps running; onResume restores it from is_music.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (liveUtils != null) {
            liveUtils.setMusic(false);
        }
        if (danmakuUtil != null) {
            danmakuUtil.pauseDanmaku();
        }
    }

    /**
     * The first resume builds the player, because liveUtils is still null after initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        } else {
            initPlayer();
        }
        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
    }

    /**
     * Only the loading indicator is closed here; player and sound release are handled by
     * endRunnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
    }
}
