package com.pribenex.app.util.base64;

import android.util.Base64;

/**
 * Base64 编解码，基于 android.util.Base64
 */
public class UtilBase64 {

    /**
     * URL 安全的 Base64 编码（'-' '_' 代替 '+' '/'），不换行、不补 '='
     */
    public static String encodeBase64URLSafeString(byte[] binaryData) {
        return Base64.encodeToString(binaryData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * 解码标准或 URL 安全的 Base64 文本，'=' 可有可无
     */
    public static byte[] decodeBase64(String base64String) {
        // Maps '-' and '_' back to '+' and '/' so that DEFAULT decodes both alphabets. Text that
        // is not Base64 throws IllegalArgumentException.
        return Base64.decode(base64String.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }
}
