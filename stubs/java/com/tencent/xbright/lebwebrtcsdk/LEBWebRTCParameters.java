package com.tencent.xbright.lebwebrtcsdk;

/**
 * Stand-in for the Tencent LEB WebRTC SDK's LEBWebRTCParameters (not served), with the members
 * LebWebRTCUtils calls. It keeps the stream URL; the other settings have no player to act on.
 */
public class LEBWebRTCParameters {
    private String streamUrl;

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void enableHwDecode(boolean enable) {
    }

    public void setConnectionTimeOutInMs(int timeOutInMs) {
    }

    public void setStatsReportPeriodInMs(int periodInMs) {
    }

    public void enableAudioJitterBufferFastAccelerate(boolean enable) {
    }

    public void setAudioFormat(int audioFormat) {
    }

    public void setLoggingSeverity(int severity) {
    }
}
