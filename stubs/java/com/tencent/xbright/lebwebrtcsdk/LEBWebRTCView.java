package com.tencent.xbright.lebwebrtcsdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent LEB WebRTC SDK's LEBWebRTCView (not served): only its SnapshotListener,
 * which LEBWebRTCSurfaceView.takeSnapshot takes.
 */
public interface LEBWebRTCView {

    interface SnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }
}
