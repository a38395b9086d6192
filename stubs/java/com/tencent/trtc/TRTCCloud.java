package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Tencent TRTC's TRTCCloud (the SDK's native libraries are Android-only), with the
 * members TRTCUtil calls. No network and no real video: enterRoom reports on the main thread that
 * the room was entered and then the first frame of the remote video started meanwhile; a started
 * remote view shows a plain colour; snapshotVideo gives a bitmap of that view. Audio calls do
 * nothing.
 */
public class TRTCCloud {
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 360;
    private static final int VIDEO_COLOR = Color.rgb(40, 70, 100);

    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private int session;
    private boolean inRoom;
    private String remoteUserId;
    private int remoteStreamType;
    private TXCloudVideoView remoteView;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int appScene) {
        final int entered = ++session;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> {
            if (entered != session) {
                return;
            }
            inRoom = true;
            // a positive result is the time entering took
            long result = Math.max(1, SystemClock.elapsedRealtime() - start);
            for (TRTCCloudListener listener : listeners) {
                listener.onEnterRoom(result);
            }
            // The first-frame callback fires only if startRemoteView ran before this posted task,
            // and always with 640 by 360, while the SDK reports it when the stream's first frame
            // actually arrives.
            if (remoteUserId != null) {
                for (TRTCCloudListener listener : listeners) {
                    listener.onFirstVideoFrame(remoteUserId, remoteStreamType, VIDEO_WIDTH, VIDEO_HEIGHT);
                }
            }
        });
    }

    public void exitRoom() {
        session++;
        boolean wasInRoom = inRoom;
        inRoom = false;
        stopAllRemoteView();
        if (wasInRoom) {
            mainHandler.post(() -> {
                for (TRTCCloudListener listener : listeners) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteUserId = userId;
        remoteStreamType = streamType;
        remoteView = view;
        if (view != null) {
            view.setBackgroundColor(VIDEO_COLOR);
        }
    }

    public void stopAllRemoteView() {
        if (remoteView != null) {
            remoteView.setBackground(null);
        }
        remoteUserId = null;
        remoteView = null;
    }

    /**
     * Empty body: fill mode, rotation and mirroring have no effect here, while the SDK applies
     * them to the remote view.
     */
    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void snapshotVideo(String userId, int streamType, int sourceType, TRTCCloudListener.TRTCSnapshotListener listener) {
        final TXCloudVideoView view = remoteView;
        mainHandler.post(() -> {
            Bitmap bitmap;
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } else {
                // If the view is missing or not laid out, a plain 640 by 360 colour bitmap is
                // returned instead; userId and sourceType are ignored.
                bitmap = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(VIDEO_COLOR);
            }
            listener.onSnapshotComplete(bitmap);
        });
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }
}
