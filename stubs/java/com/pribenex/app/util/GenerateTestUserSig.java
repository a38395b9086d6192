package com.pribenex.app.util;

/**
 * Stand-in for TRTC's GenerateTestUserSig (the sample code that signs a TRTC user in with the
 * app's secret key): no signing, since the TRTCCloud stand-in checks no signature.
 */
public class GenerateTestUserSig {

    public static String genTestUserSig(String userId) {
        return "test-usersig-" + userId;
    }
}
