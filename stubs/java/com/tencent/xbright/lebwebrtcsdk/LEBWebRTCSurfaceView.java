package com.tencent.xbright.lebwebrtcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.twebrtc.EglRenderer;

/**
 * Stand-in for the Tencent LEB WebRTC SDK's LEBWebRTCSurfaceView (not served), with the members
 * LebWebRTCUtils calls. A plain view that plays nothing: there is no WebRTC on the JVM, and the app
 * never picks this player (LiveUtils.LIVE_TYPE 2).
 */
public class LEBWebRTCSurfaceView extends View {

    public LEBWebRTCSurfaceView(Context context) {
        super(context);
    }

    public LEBWebRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(EglRenderer.ScaleType scaleType) {
    }

    public void setVideoRotation(int rotation) {
    }

    public void initilize(LEBWebRTCParameters parameters, LEBWebRTCEvents events) {
    }

    public void startPlay() {
    }

    public void stopPlay() {
    }

    public void pausePlay() {
    }

    public void release() {
    }

    public void mutePlay(boolean mute) {
    }

    public void setVolume(float volume) {
    }

    public void setRemoteSDP(String sdp) {
    }

    /**
     * The listener is never called here, while the SDK's view hands it the captured frame.
     */
    public void takeSnapshot(LEBWebRTCView.SnapshotListener listener, float scale) {
    }
}
