/*
 * Generic encoding contract: converts any Object and may throw EncoderException.
 */
package com.pribenex.app.util.base64;

public interface Encoder {

    public Object encode(Object pObject) throws EncoderException;
}
