package com.tencent.xbright.lebwebrtcsdk;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Tencent LEB WebRTC SDK's LEBWebRTCEvents (not served): the player events
 * LebWebRTCUtils handles. The stand-in player reports none of them.
 */
public interface LEBWebRTCEvents {

    enum ConnectionState {
    }

    void onEventOfferCreated(String sdp);

    void onEventConnected();

    void onEventConnectFailed(ConnectionState connState);

    void onEventDisconnect();

    void onEventResolutionChanged(int videoWidth, int videoHeight);

    void onEventSEIReceived(ByteBuffer sei);

    void onEventStatsReport(LEBWebRTCStatsReport report);

    void onEventFirstPacketReceived(int mediaType);

    void onEventFirstFrameRendered();
}
