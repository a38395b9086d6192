/*
 * Plays an RTMP stream into a TextureView's surface through RtmpPlayerSdk and reports either the
 * first rendered video or a connection failure to one RequestUtilImpl. initPlayer waits for the
 * surface texture, loadPlay rewrites the URL and starts the SDK, and a Timer task polls the SDK
 * state until it sees success or failure. is_playing, rtmp_player_sdk and state_timer are shared
 * between the caller and the timer thread, and the SDK is read and deleted under the instance
 * lock. stopPlay cancels polling and deletes the SDK.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.aldavia.RtmpPlayerSdk;
import com.pribenex.app.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RequestUtil {
    private RtmpPlayerSdk rtmp_player_sdk;
    private Timer state_timer;
    private TextureView videoView;
    /**
     * True between Start and StopRtmpPlay; loadPlay uses it to toggle between starting and
     * stopping.
     */
    boolean is_playing = false;
    /**
     * Created from the texture once and reused by later starts.
     */
    private Surface player_surface;
    private int default_rotation = 0;
    private boolean default_music = false;
    private Context mContext;
    private boolean is_keep = false;
    private RequestUtilImpl requestUtilImpl;
    private boolean is_exit = false;

    public RequestUtil(Context context, int rotation, boolean music) {
        this.mContext = context;
        this.default_rotation = rotation;
        this.default_music = music;
    }

    public void initRefresh() {
        if (rtmp_player_sdk != null) {
            // Refreshes inside the existing SDK instance without rebuilding it or the poll timer.
            rtmp_player_sdk.Refresh();
        }
    }

    public void setKeepRatio() {
        if (rtmp_player_sdk != null){
            // Flips only while an SDK exists, so getKeepRatio reports the last value actually sent
            // to it.
            is_keep = !is_keep;
            rtmp_player_sdk.SetKeepRatio(is_keep);
        }
    }

    public boolean getKeepRatio() {
        return is_keep;
    }

    public void initPlayer(String play_url, TextureView videoView,String mScreenshotAddress) {
        is_exit = false;
        // this.videoView is never reset, so only the first call starts playback; later calls only
        // clear is_exit.
        if (this.videoView == null) {
            this.videoView = videoView;
            if (videoView.isAvailable()) {
                loadPlay(play_url);
            } else {
                // Playback starts once the texture becomes available. onSurfaceTextureDestroyed
                // returns false, so TextureView does not release the SurfaceTexture itself.
                this.videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                        loadPlay(play_url);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    }
                });
            }
        }
    }

    private void loadPlay(String play_url) {
        // Works as a toggle: while playing, it stops the SDK and the poll timer instead of
        // starting.
        if (is_playing) {
            StopRtmpPlay();
            is_playing = false;
            if (state_timer != null) {
                state_timer.cancel();
                state_timer = null;
            }
        } else {
            String textUrl = play_url;
            // An empty URL shows a toast and starts nothing, leaving is_playing false.
            if (textUrl.isEmpty()) {
                ToastHelper.showToast("请输入视频地址");
                return;
            }
            //非rtmp://地址时，把webrtc替换成rtmp

            if (!textUrl.startsWith("rtmp://")) {
                textUrl = play_url.replace("webrtc", "rtmp");
            }

            if (player_surface == null) {
                SurfaceTexture texture_play = videoView.getSurfaceTexture();
                player_surface = new Surface(texture_play);
            }

            StartRtmpPlay(textUrl, player_surface);
            CreateTimerToUpdateInfo();
        }
    }

    private void StartRtmpPlay(String url, Surface surface) {
        if (is_playing) {
            return;
        }

        // The SDK is built once and only StopRtmpPlay nulls it, so a restart after a stop creates
        // a new instance.
        if (rtmp_player_sdk == null) {
            rtmp_player_sdk = new RtmpPlayerSdk(surface, mContext.getApplicationContext());
        }
        // Only 180 is applied at start; any other default_rotation leaves the SDK's own
        // orientation.
        if (default_rotation == 180){
            rtmp_player_sdk.SetVideoRotate(default_rotation);
        }

        rtmp_player_sdk.SetListener_(new RtmpPlayerSdk.RtmpPlayerSdkListener() {//播放器监听
            @Override
            public void OnRtmpFileEvent(int event, int param_int, String param_string) {
                // Every SDK event shows its integer and string parameters in a toast.
                ToastHelper.showToast("视频地址==" + param_int + "  ====  " + param_string);
            }
        });

        rtmp_player_sdk.Start(url, default_music);
        // Set after Start, so a second StartRtmpPlay returns early until StopRtmpPlay clears it.
        is_playing = true;
    }

    /**
     * Polls the SDK error code, 100 ms after start and then every 200 ms. Code 2 with rendered
     * video reports success. Codes 3 to 5 report an error. Either result cancels the task. The
     * Timer runs on its own thread, so callbacks arrive off the main thread; the SDK is read under
     * the same lock that StopRtmpPlay deletes it under.
     */
    private void CreateTimerToUpdateInfo() {
        state_timer = new Timer();
        state_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (RequestUtil.this) {
                    if (rtmp_player_sdk != null) {
                        int code = rtmp_player_sdk.GetErrCode();
                        Log.e("zlll", "run: =====code=" + code);
                        switch (code) {
                            case RtmpPlayerSdk.PlayerState.kRtmpConnecting:
                                Log.e("zlll", "run: ====加载中");
                                //加载中
                                break;
                            case RtmpPlayerSdk.PlayerState.kRtmpConnectSuccess:
                                // A connection without a rendered frame keeps polling, so success
                                // is reported only once video is shown.
                                boolean enableVideo = rtmp_player_sdk.IsVideoRendered();
                                if (enableVideo) {
                                    if (requestUtilImpl != null) {
                                        requestUtilImpl.onSuccess();
                                    }
                                    // cancel ends only this TimerTask; the Timer thread stays
                                    // alive until stopPlay cancels state_timer.
                                    cancel();
                                }
                                break;
                            case RtmpPlayerSdk.PlayerState.kRtmpConnectFailed:
                            case RtmpPlayerSdk.PlayerState.kRtmpRecvFailed:
                            case RtmpPlayerSdk.PlayerState.kRtmpCodecUnSupported:
                                if (requestUtilImpl != null) {
                                    requestUtilImpl.onError();
                                }
                                cancel();
                                break;
                        }

                    }
                }
            }
            //延时100ms后，每隔200ms刷新一次拉流状态
        }, 100, 200);
    }

    /**
     * Idempotent through is_exit until initPlayer resets it. The poll timer and its thread end here.
     */
    public void stopPlay() {
        if (is_exit) {
            return;
        }
        is_exit = true;
        if (state_timer != null) {
            state_timer.cancel();
            state_timer = null;
        }
        // The Timer is cancelled first so no further polls start. StopRtmpPlay then stops and
        // deletes the SDK under the lock the poll also takes.
        StopRtmpPlay();
    }
    /**
     * Does nothing unless playing. Stopping and deleting under the instance lock keeps the poll
     * from reading the SDK in the middle of teardown.
     */
    private synchronized void StopRtmpPlay() {
        if (is_playing) {
            is_playing = false;
            if (rtmp_player_sdk != null) {
                rtmp_player_sdk.Stop();
                rtmp_player_sdk.Delete();
                rtmp_player_sdk = null;
            }
        }
    }

    public void saveImg(String saveImgType) {
        if (rtmp_player_sdk != null && requestUtilImpl != null) {
            // The snapshot is read synchronously and delivered on the caller's thread; nothing
            // happens unless both an SDK and a listener exist.
            requestUtilImpl.onSaveImg(saveImgType,rtmp_player_sdk.ReadSnapBitmap());
        }
    }

    public void setMusic(boolean music) {
        if (rtmp_player_sdk != null) {
            rtmp_player_sdk.EnableAudio(music);
        }
    }
    public void setVolume(int progress) {
        if (rtmp_player_sdk != null) {
            // progress goes to the SDK unscaled, unlike the WebRTC backend, which divides it by
            // 100.
            rtmp_player_sdk.SetAudioVolume(progress);
        }
    }

    public void setVideoRotation(int rotation) {
        if (rtmp_player_sdk != null) {
            // Applies any angle at runtime, unlike StartRtmpPlay, which applies only 180.
            rtmp_player_sdk.SetVideoRotate(rotation);
        }
    }
    public void setOnUtilListener(RequestUtil.RequestUtilImpl requestUtilImpl) {
        this.requestUtilImpl = requestUtilImpl;
    }

    public interface RequestUtilImpl {
        void onError();
        void onSuccess();
        void onSaveImg(String saveImgType, Bitmap bmp);
    }
}
