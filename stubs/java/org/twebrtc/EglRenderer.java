package org.twebrtc;

/**
 * Stand-in for the LEB WebRTC SDK's org.twebrtc.EglRenderer (not served): only its ScaleType,
 * which LebWebRTCUtils sets on the view.
 */
public class EglRenderer {

    public enum ScaleType {
        SCALE_FILL
    }
}
