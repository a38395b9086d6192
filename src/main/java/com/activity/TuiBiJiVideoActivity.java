/*
 * Serves as the base screen of the coin-pusher room, owning its sound effects, video player,
 * screenshots and danmaku. initView parses the room from the "groupData" intent extra, shows the
 * loading dialog, copies the player's sound and danmaku settings, calls the subclass's
 * initPageView and loads three sounds into a SoundPool. The player is built in onResume while
 * liveUtils is null, and either of its success or error callbacks closes the dialog. The timer
 * sound's state lives in is_sound and streamID. Subclasses supply initPageView and finishGame and
 * call endRunnable to release the pool, stop the player and free the danmaku.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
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


public abstract class TuiBiJiVideoActivity extends BaseActivity {
    //游戏间信息
    public GameMachineBean.GameGroupData groupData;
    //场景加载动画
    public GameStartLoadingDialog gameStartLoadingDialog;
    //视频加载 或 RTC
    public LiveUtils liveUtils;
    //背景音乐开关
    public boolean is_music = true;
    //是否播放按钮音效
    public boolean is_btn_music = true;
    //是否播放投币音效
    public boolean is_coin_music = true;
    //是否显示弹幕
    public boolean is_show_danmu = true;
    //弹幕工具类
    public DanmakuUtil danmakuUtil;
    //游戏窗口
    public View game_sv;
    //截图保存回调
    OnSaveSuccessListener onSaveSuccessListener;
    //存储截图路径
    public String imageSavePath = "";
    //跳转房间数据
    public String jumpStr;
    //是否跳转页面
    public boolean is_jump = false;
    //跳转房间ID
    public String is_jump_id = "";
    //声音播放状态
    public boolean is_sound = true;
    //音频的id标识，在后面改变音频播放的速度以及暂停播放等的操作均需要该id
    public int streamID = -1;

    //定义音效池
    private SoundPool soundPool;
    //定义要播放的声音
    private int timeMusic = -1;
    /**
     * -10 marks the coin sound as not loaded yet; it cannot be confused with -1, which the other
     * sounds use. The coin and button sounds are loaded in initView, ahead of their first use.
     */
    private int moneyMusic = -10;
    private int btnMusic = -1;

    @Override
    public int getLayoutId() {
        // isGamePage and mIsDarkMode are inherited flags set here, before the layout id is handed
        // back.
        isGamePage = true;
        mIsDarkMode = false;
        return R.layout.activity_tuibiji_machine;
    }

    @Override
    public void initView() {
        //获取游戏间信息
        String groupJson = getIntent().getStringExtra("groupData");
        // groupData is parsed first because every following step reads from it.
        groupData = GsonUtils.fromJson(groupJson, GameMachineBean.GameGroupData.class);

        // The dialog stays up until the player reports success or error in initPlayer.
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 2);
        gameStartLoadingDialog.show();

        is_music = groupData.getPlayer().getGameMusic();
        is_btn_music = groupData.getPlayer().getButtonSound();
        is_coin_music = groupData.getPlayer().getCoinSound();

        is_show_danmu = groupData.getPlayer().getGameBulletscreen();

        // initPageView runs after the settings are copied but before the danmaku and sounds exist.
        initPageView();

        //弹幕赋值
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));
        // Screenshots go to a "screenshot" path under the app's own cache directory for
        // AppConfig.GAME_FILE_DIR.
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, AppConfig.GAME_FILE_DIR).getPath() + "/screenshot";
        //初始化音效
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The sounds load asynchronously, so they are loaded here, before their first play.
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);
        moneyMusic = soundPool.load(this, R.raw.getmoney, 1);
        btnMusic = soundPool.load(this, R.raw.btn, 1);
    }

    //播放计时音效
    public void playTimeMusic() {
        // is_sound true means the timer sound is not playing. The first call plays it looped (loop
        // -1) and keeps streamID, later calls resume that stream, and calls while it plays do
        // nothing; both paths lower the room volume to 30.
        if (is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            //降低游戏间音量
            setPlayerVolume(30);
        } else if (is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(30);
        }
    }

    //暂停播放计时音效
    public void stopTimeMusic() {
        // The stream is paused, not stopped, so streamID stays valid for the next resume; the
        // volume returns to 60 even when no stream exists.
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(60);
    }

    //播放投币音效
    public void playCoinMusic() {
        // No sound once endRunnable has released the pool.
        if (!is_coin_music || soundPool == null) {
            return;
        }
        // A sound still marked -10 is loaded here on its first use.
        if (moneyMusic == -10) {
            moneyMusic = soundPool.load(this, R.raw.getmoney, 1);
        }
        soundPool.play(moneyMusic, 1, 1, 0, 0, 1);
    }

    //播放按钮点击音效
    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        // The sound is played on a new thread; it was loaded in initView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 marks the button sound as not loaded, so it is loaded before playing.
                if (btnMusic == -1) {
                    btnMusic = soundPool.load(mContext, R.raw.btn, 1);
                }
                soundPool.play(btnMusic, 1, 1, 0, 0, 1);
            }
        }).start();
    }

    //设置游戏间音量
    public void setPlayerVolume(int volume) {
        if (liveUtils != null) {
            liveUtils.setVolume(volume);
        }
    }

    //初始化播放器
    public void initPlayer() {
        //赋值游戏画面
        if (game_sv == null) {
            //根据是否使用 TRTC 选择播放方式
            LiveUtils.LIVE_TYPE = groupData.getGroupMap().isUrlTrtc() ? 3 : 1;
            //动态绑定视频框
            game_sv = findViewById(LiveUtils.LIVE_TYPE == 3 ? R.id.game_sv3 :
                    (LiveUtils.LIVE_TYPE == 2 ? R.id.game_sv2 :
                            R.id.game_sv1));
            // Exactly one of the three views stays visible, the one matching LiveUtils.LIVE_TYPE,
            // which is 3 for TRTC rooms and 1 otherwise.
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv1), LiveUtils.LIVE_TYPE == 1);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv2), LiveUtils.LIVE_TYPE == 2);
            UtilMethod.setViewVisibility(findViewById(R.id.game_sv3), LiveUtils.LIVE_TYPE == 3);
        }
        // game_sv is bound only on the first call, while a new LiveUtils is built on each call.
        liveUtils = new LiveUtils(mContext, is_music);
        liveUtils.initPlayer(groupData.getGroupMap().getLiveUrl1(), game_sv, imageSavePath);
        liveUtils.setOnUtilListener(new LiveUtils.LiveUtilsImpl() {
            @Override
            public void onSuccess() {
                //请求回调成功后停止加载动画
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                //请求回调失败后停止加载动画
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String type, Bitmap bitmap) {
                // The listener is called directly, so setSavePictureCallBack has to run before any
                // savePicture.
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, type);
            }
        });
    }

    //保存图片
    public void savePicture(String saveImgType) {
        // Before the player exists, a screenshot request does nothing.
        if (liveUtils != null) {
            liveUtils.saveImg(saveImgType);
        }
    }

    //初始化页面
    public abstract void initPageView();

    //结束游戏
    public abstract void finishGame();

    //设置截图监听回调
    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    //设置背景音乐状态
    public void setBgMusic(boolean _is_music) {
        // is_music is kept even without a player, and initPlayer passes it to the next LiveUtils.
        is_music = _is_music;
        if (liveUtils != null) {
            liveUtils.setMusic(_is_music);
        }
    }

    //释放音效、播放器与弹幕
    public void endRunnable() {
        //销毁音频对象
        if (soundPool != null) {
            // The pool is nulled after release so playCoinMusic and stopTimeMusic skip it;
            // liveUtils is stopped but kept, so onResume will not build a new player.
            soundPool.release();
            soundPool = null;
        }
        //关闭房间
        if (liveUtils != null) {
            liveUtils.stopPlay();
        }

        //释放弹幕
        if (danmakuUtil != null) {
            danmakuUtil.releaseDanmaku();
        }
    }

    @Override
    protected void onPause() {
        // Music is turned off without touching is_music, so onResume can restore the player's own
        // choice.
        super.onPause();
        //取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //窗口消失停止背景音效
        if (liveUtils != null) {
            liveUtils.setMusic(false);
        }
        //暂停弹幕
        if (danmakuUtil != null) {
            danmakuUtil.pauseDanmaku();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //窗口回到页面重新播放背景音效
        if (liveUtils != null) {
            liveUtils.setMusic(is_music);
        } else {
            // With no player yet, onResume builds it; later resumes only restore the music.
            initPlayer();
        }
        //恢复弹幕
        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the loading spinner is closed here; sounds, player and danmaku are released by
        // endRunnable.
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
    }
}
