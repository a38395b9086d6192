package com.tencent.xbright.lebwebrtcsdk;

/**
 * Stand-in for the Tencent LEB WebRTC SDK's LEBWebRTCStatsReport (not served): the type of the
 * stats event, which LebWebRTCUtils ignores.
 */
public class LEBWebRTCStatsReport {
}
