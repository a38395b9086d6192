package com.tencent.trtc;

/**
 * Stand-in for Tencent TRTC's TRTCCloudDef (the SDK's native libraries are Android-only): the
 * constants and parameter classes TRTCUtil uses.
 */
public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String strRoomId;
        public String userSig;
        public int role;
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int rotation;
    }
}
