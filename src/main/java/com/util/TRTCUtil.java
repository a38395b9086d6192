/*
 * Joins a TRTC room and shows one remote user's main video stream in a given view. The constructor
 * takes the shared SDK instance and registers a listener. initPlayer parses the room and remote
 * user from a string and enters the room as anchor. A positive onEnterRoom result runs inRoom,
 * which binds the view and applies the default rotation and mute. Failures and the first video
 * frame are reported through TRTCUtilImpl. stopPlay exits once and stays inert until initPlayer
 * runs again.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GenerateTestUserSig;
import com.pribenex.app.util.UtilMethod;

public class TRTCUtil {
    /**
     * Static, so every TRTCUtil shares one SDK instance, created from the application context by
     * the first constructor call.
     */
    public static TRTCCloud mCloud;
    private String myUserId;
    private String userId;
    private Context mContext;
    /**
     * True between stopPlay and the next initPlayer; while true, this instance's listener is off
     * the SDK.
     */
    private boolean is_exit = false;
    private TXCloudVideoView tXCloudVideoView;

    private int default_rotation;
    private boolean default_music;

    public TRTCUtil(Context context, int defaultRotation, boolean defaultMusic) {
        mContext = context;
        default_rotation = defaultRotation;
        default_music = defaultMusic;

        // 检查 TRTC SDK 是否已经初始化
        if (mCloud == null) {
            mCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        }

        // Each callback checks mTRTCUtilImpl, because it stays null until setOnUtilListener is
        // called.
        MyTRTCCloudListener = new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
                if (mTRTCUtilImpl != null) {
                    mTRTCUtilImpl.onError();
                }
            }

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);

                // Only a positive result starts playback; a zero or negative result reports
                // onError.
                if (result > 0) {
                    inRoom();
                } else {
                    if (mTRTCUtilImpl != null) {
                        mTRTCUtilImpl.onError();
                    }
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
                // Success is reported for the first frame of any user or stream the SDK delivers,
                // not only the user from initPlayer.
                if (mTRTCUtilImpl != null) {
                    mTRTCUtilImpl.onSuccess();
                }
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
            }
        };
        mCloud.addListener(MyTRTCCloudListener);
    }

    public void initPlayer(String roomid, TXCloudVideoView tXCloudVideoView, String name) {
        String id = roomid.replaceAll("trtc://","");
        String[] idArr = id.split("=");
        roomid = UtilMethod.convertNumber(idArr[0].trim());
        userId = idArr[1].trim();
        // Clearing the flag lets stopPlay exit again after a new entry; the listener that stopPlay
        // removed is added again.
        if (is_exit) mCloud.addListener(MyTRTCCloudListener);
        is_exit = false;
        this.tXCloudVideoView = tXCloudVideoView;

        myUserId = UserInfoConfig.getInstance().getUserCode();
        String userSig = GenerateTestUserSig.genTestUserSig(myUserId);

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // TRTC SDKAppID
        params.userId = myUserId;
        params.strRoomId = roomid;
        params.userSig = userSig;
        params.role = TRTCCloudDef.TRTCRoleAnchor;

        // Video is not bound here; that waits for inRoom, after onEnterRoom reports success.
        mCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    private void inRoom() {
        // Uses userId and tXCloudVideoView from initPlayer, then applies the constructor's
        // defaults once the view is running.
        mCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tXCloudVideoView);
        setVideoRotation(default_rotation);
        setMusic(default_music);
    }

    public void setVideoRotation(int rotation) {
        TRTCCloudDef.TRTCRenderParams TRTCRenderParams = new TRTCCloudDef.TRTCRenderParams();
        TRTCRenderParams.fillMode = 2;
        TRTCRenderParams.rotation = rotation;
        mCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, TRTCRenderParams);
    }

    public void saveImg(final String type) {
        // type is handed back unchanged with the bitmap, so the caller can match each result to
        // its request.
        mCloud.snapshotVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, 2, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                if (mTRTCUtilImpl != null) {
                    mTRTCUtilImpl.onSaveImg(type, bitmap);
                }
            }
        });
    }

    public void setMusic(boolean music) {
        if (mCloud != null) {
            // The flag is inverted: true unmutes the user and false mutes them.
            mCloud.muteRemoteAudio(userId, !music);
        }
    }

    public void setVolume(int volume) {
        if (mCloud != null) {
            mCloud.setRemoteAudioVolume(userId, volume);
        }
    }

    public void initRefresh() {
        // Stopping every remote view before starting this user's again rebinds the stream to the
        // same view.
        mCloud.stopAllRemoteView();
        mCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tXCloudVideoView);
    }

    public void stopPlay() {
        if (is_exit) {
            return;
        }
        if (mCloud != null) {
            is_exit = true;
            mCloud.exitRoom();
            // Only this instance's listener leaves the shared SDK, so no further callbacks reach
            // mTRTCUtilImpl.
            mCloud.removeListener(MyTRTCCloudListener);
        }
    }

    public TRTCCloudListener MyTRTCCloudListener;

    private TRTCUtilImpl mTRTCUtilImpl;
    public void setOnUtilListener(TRTCUtilImpl impl) {
        mTRTCUtilImpl = impl;
    }

    public interface TRTCUtilImpl {
        void onError();
        void onSuccess();
        void onSaveImg(String type, Bitmap bitmap);
    }

}
