package com.tencent.trtc;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Stand-in for Tencent TRTC's TRTCCloudListener (the SDK's native libraries are Android-only): the
 * callbacks TRTCUtil overrides, and the snapshot listener.
 */
public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onExitRoom(int reason) {
    }

    public interface TRTCSnapshotListener {
        void onSnapshotComplete(Bitmap bmp);
    }
}
