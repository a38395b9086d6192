package com.pribenex.app.util.base64;

/**
 * 编码失败时抛出
 */
public class EncoderException extends Exception {
}
