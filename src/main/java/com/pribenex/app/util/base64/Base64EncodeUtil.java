package com.pribenex.app.util.base64;

import com.pribenex.app.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Base64EncodeUtil {
	
	// 定义 加密算法
	public static final String DES = "DES";

	/**
	 * 对 URL 的数据进行加密
	 * 
	 * @param key
	 *            加密密钥
	 * @param src
	 *            需要加密的数据
	 * @return 返回加密后的数据
	 */
	public static String encode(String key,String src) {
		// The text is turned into GBK bytes before encryption. decode() reads it back as GBK, so
		// both charsets must be changed together.
		return  UtilBase64.encodeBase64URLSafeString(obtainEncode(key,src.getBytes(Charset.forName("gbk"))));
    }
	
	
	/**
	 * 对数据进行 URL 安全的 Base64 编码
	 * 
	 * @param src
	 *            需要编码的数据
	 * @return 返回编码后的数据
	 */
	public static String encode(byte[] src) {
		// Applies Base64 only, with no encryption. MD5.EncoderByMd5 relies on this form.
		return  UtilBase64.encodeBase64URLSafeString(src);
    }

	/**
	 * 对入参进行 URL 解密
	 * 
	 * @param key
	 *            解密密钥
	 * @param desUrl
	 *            需要解密的数据
	 * @return 返回解密后的数据
	 * @throws Exception
	 */
	public static String decode(String key,String desUrl) throws Exception {
		// Decrypts and rebuilds the text as GBK, to match the charset used in encode(key, src).
		return new String(obtainDecode(key,UtilBase64.decodeBase64(desUrl)),"gbk");
	}

	private static byte[] obtainEncode(String key,byte[] src) {
		byte[] doFinal = null;
		try {
			SecretKey deskey = getSecretKey(key);
			// 用密匙初始化 Cipher 对象,若要加密一个Key，则用常数 Cipher.WRAP_MODE 来初始化
			Cipher cipher = Cipher.getInstance(DES);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// 加密.
			doFinal = cipher.doFinal(src);

		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned instead of throwing.
			e.printStackTrace();
		}
		return doFinal;
	}

	/**
	 * Unlike obtainEncode, exceptions here go to the caller.
	 */
	private static byte[] obtainDecode(String key,byte[] src) throws Exception {
		SecretKey deskey = getSecretKey(key);
		// 用密匙初始化 Cipher 对象,若要解密一个Key，则用常数 Cipher.UNWRAP_MODE 来初始化
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(Cipher.DECRYPT_MODE, deskey);

		return cipher.doFinal(src);

	}


	/**
	 * Both directions build the key here. Encode and decode must get the same key string.
	 */
	public static SecretKey getSecretKey(String key) throws Exception {
		DESKeySpec desKeySpec = new DESKeySpec(getKeyBytes(key));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		return keyFactory.generateSecret(desKeySpec);
	}

	// 密钥不足 8 字节时用 0 补齐
	private static byte[] getKeyBytes(String key)
			throws UnsupportedEncodingException {
		byte[] keyBytes = key.getBytes("UTF-8");
		// Keys under 8 bytes are padded with zero bytes. For example, "abc" becomes 3 bytes plus 5
		// zeros.
		if (keyBytes.length < 8) {
			byte[] temp = new byte[8];
			System.arraycopy(keyBytes, 0, temp, 0, keyBytes.length);
			keyBytes = temp;
		}
		return keyBytes;
	}
	
	
	/**
	 * 由数据和时间标识生成密钥，去掉其中的 "=" 和 "/"
	 */ 
	public static String getEncryptionKey(String data){
		// The time id is appended, so the same data gives different keys at different times.
		return MD5.EncoderByMd5(data+TimeUtil.getTimeId()).replaceAll("=", "").replaceAll("/", "");
	}
	
	
	
	
	
}
