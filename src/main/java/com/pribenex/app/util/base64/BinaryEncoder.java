/*
 * Encoder narrowed to byte arrays, returning the encoded bytes or throwing EncoderException.
 */
package com.pribenex.app.util.base64;

public interface BinaryEncoder extends Encoder {

	byte[] encode(byte[] bytes) throws EncoderException;
}
