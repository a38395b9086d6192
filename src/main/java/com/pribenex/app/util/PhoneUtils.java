/*
 * Gives the device an identifier: the system's ANDROID_ID when there is one, otherwise a random
 * value.
 */
package com.pribenex.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class PhoneUtils {

    /**
     * 返回设备标识：ANDROID_ID，取不到时用随机 UUID（调用方会保存，之后不再变化）
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID gives a new 32-character hex UUID on each call, so the caller
        // must store the first result for the identifier to stay stable.
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString().replace("-", "");
        }
        return androidId;
    }
}
