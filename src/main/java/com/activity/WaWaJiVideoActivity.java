/*
 * Base screen for a claw-machine room that owns the live video, background music, sound effects
 * and danmaku, leaving initPageView to subclasses. initView parses groupData from the intent extra
 * "groupData", takes the player's music, button-sound and danmaku settings, selects the first live
 * URL, and sets up the music player, sound pool and screenshot path. The video player is built
 * lazily by onResume through initPlayer and rebuilt by changeVideoPath. onPause and onResume pause
 * and restore music, danmaku and keep-screen-on, and onDestroy releases them. playTimeMusic and
 * stopTimeMusic share timeMusicCalls, is_sound and streamID under the activity's lock.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;

import com.dialog.GameStartLoadingDialog;
import com.util.DanmakuUtil;
import com.util.LiveUtils;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.AppConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.UtilMethod;


/**
 * 游戏页面
 */
public abstract class WaWaJiVideoActivity extends BaseActivity {

    public LiveUtils liveUtils;  //获取推流
    public GameStartLoadingDialog gameStartLoadingDialog;  //加载框
    public DanmakuUtil danmakuUtil;  //弹幕类
    public boolean is_music = true; //背景音乐
    /**
     * Set only in onPrepared; setBgMusic leaves mPlayer alone until it is true.
     */
    public boolean is_prepared = false; //背景音乐是否已准备
    public boolean is_btn_music = true; //点击按钮音乐
    public boolean is_show_danmu = true; //是否显示弹幕
    public String imageSavePath = "";
    public String jumpStr; //跳转房间数据

    public String playerPath = "";
    public View game_sv;

    public MediaPlayer mPlayer;

    /**
     * True while the countdown sound is not playing: playTimeMusic clears it and stopTimeMusic
     * sets it back, so a second play call before a stop does nothing.
     */
    public boolean is_sound = true;
    public GameMachineBean.GameGroupData groupData;
    /**
     * -1 until the countdown sound first plays; afterwards playTimeMusic resumes this stream
     * instead of starting a new one.
     */
    public int streamID = -1;
    private SoundPool soundPool;
    private int timemusic;
    private int btnMusic = -1;

    @Override
    public int getLayoutId() {
        // isGamePage is set as a side effect of asking for the layout.
        isGamePage = true;
        return R.layout.activity_wawaji_machine;
    }

    @Override
    public void initView() {
        // Shown until the live player reports success or error in initPlayer's listener.
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 3);
        gameStartLoadingDialog.show();
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        is_music = groupData.getPlayer().getGameMusic();
        is_btn_music = groupData.getPlayer().getButtonSound();
        is_show_danmu = groupData.getPlayer().getGameBulletscreen();
        playerPath = groupData.getGroupMap().getLiveUrl1();

        mPlayer = new MediaPlayer();
        try {
            mPlayer.prepareAsync();
            mPlayer.setLooping(true);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    is_prepared = true;
                    if (is_music)
                        mPlayer.start();
                }
            });
        } catch (Exception e) {
        }

        initPageView();
        //初始化弹幕
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));

        imageSavePath = UtilMethod.getOwnCacheDirectory(this, AppConfig.GAME_FILE_DIR).getPath() + "/screenshot";
        // Up to 10 streams on the music stream; the countdown sound is loaded once here, the
        // button sound only on first press.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timemusic = soundPool.load(this, R.raw.count_down_time, 1);
    }

    public abstract void initPageView();

    /**
     * Generation counter: each play or stop bumps it, and a play thread acts only if its number is
     * still current.
     */
    private int timeMusicCalls = 0; //倒计时音效的调用次数

    public synchronized void playTimeMusic() {
        // Example: playTimeMusic takes number 1, then stopTimeMusic raises the counter to 2 before
        // the thread runs, so the thread sees 1 != 2 and plays nothing.
        final int call = ++timeMusicCalls;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread and stopTimeMusic take turns on the flags; a stop or a later call made
                // before this thread ran takes this call's place.
                synchronized (WaWaJiVideoActivity.this) {
                    if (call != timeMusicCalls) return;
                    if (is_music && is_sound && streamID == -1) {
                        is_sound = false;
                        // A loop value of -1 repeats the sound until stopTimeMusic pauses it.
                        streamID = soundPool.play(timemusic, 1.0f, 1.0f, 0, -1, 1.0f);
                        // Lowers the live stream's volume to 30 while the countdown plays;
                        // stopTimeMusic sets it back to 60.
                        setPlayerVolume(30); //降低音乐声音
                    } else if (is_music && is_sound && streamID != -1) {
                        is_sound = false;
                        soundPool.resume(streamID);
                        setPlayerVolume(30);  //降低音乐声音
                    }
                }
            }
        }).start();
    }

    public synchronized void stopTimeMusic() {
        timeMusicCalls++;
        is_sound = true;
        if (null != soundPool && streamID != -1) {
            soundPool.pause(streamID);
        }
        // Volume goes back to 60 even when no countdown was playing.
        setPlayerVolume(60);  //恢复音乐声音
    }

    public void setPlayerVolume(int volume) {
        // Does nothing until initPlayer has created liveUtils.
        if (null != liveUtils) {
            liveUtils.setVolume(volume);
        }
    }

    public void initPlayer() {
        // The surface is picked only once: LIVE_TYPE is 3 for a TRTC URL and 1 otherwise, so type
        // 2 is never chosen here. Only the matching view is left visible.
        if (game_sv == null) {
            LiveUtils.LIVE_TYPE = groupData.getGroupMap().isUrlTrtc() ? 3 : 1;
            game_sv = findViewById(LiveUtils.LIVE_TYPE == 3 ? R.id.game_sv3 : LiveUtils.LIVE_TYPE == 2 ? R.id.game_sv2 : R.id.game_sv1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv1), LiveUtils.LIVE_TYPE == 1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv2), LiveUtils.LIVE_TYPE == 2);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv3), LiveUtils.LIVE_TYPE == 3);
        }
        // A new LiveUtils is made on every call, which is why changeVideoPath stops the old one
        // first.
        liveUtils = new LiveUtils(mContext, false);
        liveUtils.initPlayer(playerPath, game_sv, imageSavePath);
        liveUtils.setOnUtilListener(new LiveUtils.LiveUtilsImpl() {
            @Override
            public void onSuccess() {
                // Both success and error close the loading dialog, so the screen never stays
                // blocked on it.
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String saveImgType, Bitmap bitmap) {
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();
            }
        });
    }

    public void setBgMusic(boolean b) {
        is_music = b;
        // Enabling starts playback only once prepared; disabling pauses only if it is playing.
        if (mPlayer != null && b && is_prepared) {
            mPlayer.start();
        } else if (mPlayer != null && mPlayer.isPlaying() && is_prepared) {
            mPlayer.pause();
        }
    }

    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        // btnMusic stays -1 until the first press loads the sound.
        if (btnMusic == -1) {
            btnMusic = soundPool.load(this, R.raw.btn, 1);
        }
        soundPool.play(btnMusic, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * True means liveUrl1 is in use, which matches the URL initView picks.
     */
    boolean video_bool = true;

    public void changeVideoPath() {
        // Each call flips the camera: the first switches to liveUrl2, the second back to liveUrl1.
        video_bool = !video_bool;
        if (video_bool) {
            playerPath = groupData.getGroupMap().getLiveUrl1();
        } else {
            playerPath = groupData.getGroupMap().getLiveUrl2();
        }
        if (liveUtils != null) {
            // The old player is stopped and dropped so initPlayer builds a fresh one on the new
            // URL.
            liveUtils.stopPlay();
            liveUtils = null;
        }
        initPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (liveUtils != null) {
            liveUtils.setMusic(false);
        }
        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (null != danmakuUtil) {
            danmakuUtil.pauseDanmaku();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The first resume builds the player because liveUtils is still null; later resumes only
        // restore the music setting.
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        } else {
            initPlayer();
        }
        if (null != danmakuUtil) {
            danmakuUtil.resumeDanmaku();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // soundPool is set to null after release, so stopTimeMusic's null check skips the pause
        // after destroy.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (liveUtils != null) {
            liveUtils.stopPlay();
        }
        if (null != danmakuUtil) {
            danmakuUtil.releaseDanmaku();
        }
    }
}
