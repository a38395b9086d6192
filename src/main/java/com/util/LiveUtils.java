/*
 * Forwards playback commands to one of three backends chosen by liveType: 1 uses RequestUtil for
 * RTMP, 2 uses LebWebRTCUtils and 3 uses TRTCUtil. The constructor builds only the selected
 * backend. initPlayer starts that backend and passes its three callbacks on to a single
 * LiveUtilsImpl. The other controls dispatch on the same liveType, and for a value outside 1 to 3
 * no backend exists and every method does nothing.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCSurfaceView;

public class LiveUtils {
    /**
     * Read once per instance when liveType is initialised, so changing it affects only LiveUtils
     * objects created afterwards.
     */
    public static int LIVE_TYPE = 1;
    private RequestUtil requestUtil;
    private LebWebRTCUtils lebWebRTCUtils;
    private TRTCUtil tRTCUtil;
    private LiveUtilsImpl mLiveUtilsImpl;
    /**
     * Field initialisers run before the constructor body, so the branches in both constructors
     * already see this value.
     */
    private int liveType = LIVE_TYPE;

    /**
     * Same as the three-argument constructor with rotation 0.
     */
    public LiveUtils(Context context, boolean defaultMusic) {
        if (liveType == 1) {
            requestUtil = new RequestUtil(context,0,defaultMusic);
        } else if (liveType == 2) {
            lebWebRTCUtils = new LebWebRTCUtils(context,0,defaultMusic);
        } else if (liveType == 3) {
            tRTCUtil = new TRTCUtil(context,0,defaultMusic);
        }
    }

    public LiveUtils(Context context,int rotation,boolean defaultMusic) {
        if (liveType == 1) {
            requestUtil = new RequestUtil(context,rotation,defaultMusic);
        } else if (liveType == 2) {
             lebWebRTCUtils = new LebWebRTCUtils(context,rotation,defaultMusic);
        } else if (liveType == 3) {
             tRTCUtil = new TRTCUtil(context,rotation,defaultMusic);
        }
    }

    /**
     * videoView must match the backend: a TextureView for 1, an LEBWebRTCSurfaceView for 2 and a
     * TXCloudVideoView for 3, or the cast throws ClassCastException. Each forwarding method reads
     * mLiveUtilsImpl at call time, so setOnUtilListener may be called before or after this.
     */
    public void initPlayer(String weburl, View videoView, String mScreenshotAddress) {
        if (liveType == 1) {
            requestUtil.initPlayer(weburl,(TextureView) videoView,mScreenshotAddress);
            requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
                @Override
                public void onError() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSuccess();
                    }
                }

                @Override
                public void onSaveImg(String saveImgType, Bitmap bmp) {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSaveImg(saveImgType,bmp);
                    }
                }
            });
        } else if (liveType == 2) {
            lebWebRTCUtils.initPlayer(weburl,(LEBWebRTCSurfaceView) videoView,mScreenshotAddress);
            lebWebRTCUtils.setOnUtilListener(new LebWebRTCUtils.LebWebRTCUtilsImpl() {
                @Override
                public void onError() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSuccess();
                    }
                }

                @Override
                public void onSaveImg(String saveImgType, Bitmap bmp) {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSaveImg(saveImgType,bmp);
                    }
                }


            });
        } else if (liveType == 3) {
            tRTCUtil.initPlayer(weburl,(TXCloudVideoView) videoView,mScreenshotAddress);
            tRTCUtil.setOnUtilListener(new TRTCUtil.TRTCUtilImpl() {
                @Override
                public void onError() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSuccess();
                    }
                }

                @Override
                public void onSaveImg(String saveImgType, Bitmap bmp) {
                    if (null != mLiveUtilsImpl) {
                        mLiveUtilsImpl.onSaveImg(saveImgType,bmp);
                    }
                }


            });
        }
    }

    public void setVideoRotation(int rotation) {
        if (liveType == 1) {
            requestUtil.setVideoRotation(rotation);
        } else if (liveType == 2) {
            lebWebRTCUtils.setVideoRotation(rotation);
        } else if (liveType == 3) {
            tRTCUtil.setVideoRotation(rotation);
        }
    }

    /**
     * The snapshot arrives through onSaveImg, not as a return value: RTMP delivers it during the
     * call, WebRTC later from the SDK callback.
     */
    public void saveImg(String saveImgType) {
        if (liveType == 1) {
            requestUtil.saveImg(saveImgType);
        } else if (liveType == 2) {
            lebWebRTCUtils.saveImg(saveImgType);
        } else if (liveType == 3) {
            tRTCUtil.saveImg(saveImgType);
        }
    }

    public void setMusic(boolean music) {
        if (liveType == 1) {
            requestUtil.setMusic(music);
        } else if (liveType == 2) {
            lebWebRTCUtils.setMusic(music);
        } else if (liveType == 3) {
            tRTCUtil.setMusic(music);
        }
    }

    /**
     * Backends scale this differently: LebWebRTCUtils divides by 100, while RequestUtil passes
     * progress to the RTMP SDK unchanged.
     */
    public void setVolume(int progress) {
        if (liveType == 1) {
            requestUtil.setVolume(progress);
        } else if (liveType == 2) {
            lebWebRTCUtils.setVolume(progress);
        } else if (liveType == 3) {
            tRTCUtil.setVolume(progress);
        }
    }

    /**
     * RTMP refreshes inside its existing SDK instance, while WebRTC stops and rebuilds its player
     * from the saved URL and view.
     */
    public void initRefresh() {
        if (liveType == 1) {
            requestUtil.initRefresh();
        } else if (liveType == 2) {
            lebWebRTCUtils.initRefresh();
        } else if (liveType == 3) {
            tRTCUtil.initRefresh();
        }
    }

    /**
     * Both RTMP and WebRTC guard teardown with is_exit, so repeated calls have no further effect
     * until the next initPlayer.
     */
    public void stopPlay() {
        if (liveType == 1) {
            requestUtil.stopPlay();
        } else if (liveType == 2) {
            lebWebRTCUtils.stopPlay();
        } else if (liveType == 3) {
            tRTCUtil.stopPlay();
        }
    }

    public void pausePlay() {
        // only the WebRTC player supports pausing
        if (liveType == 2) {
            lebWebRTCUtils.pausePlay();
        }
    }

    public void startPlay() {
        // only the WebRTC player supports resuming
        if (liveType == 2) {
            lebWebRTCUtils.startPlay();
        }
    }
    /**
     * Backend callbacks are dropped while this listener is null.
     */
    public void setOnUtilListener(LiveUtilsImpl liveUtilsImpl) {
        this.mLiveUtilsImpl = liveUtilsImpl;
    }

    public interface LiveUtilsImpl {
        void onError();
        void onSuccess();
        void onSaveImg(String saveImgType, Bitmap bmp);
    }
}
