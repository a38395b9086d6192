/*
 * Generic decoding contract: takes any Object and may throw DecoderException.
 */
package com.pribenex.app.util.base64;

public interface Decoder {

    Object decode(Object pObject) throws DecoderException;
}
