package com.pribenex.app.util.base64;

/**
 * 解码失败时抛出
 */
public class DecoderException extends Exception {
}
