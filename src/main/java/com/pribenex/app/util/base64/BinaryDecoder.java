/*
 * Decoder narrowed to byte arrays, turning encoded bytes into decoded bytes.
 */
package com.pribenex.app.util.base64;

public interface BinaryDecoder extends Decoder {

	byte[] decode(byte[] bytes) throws DecoderException;
}
