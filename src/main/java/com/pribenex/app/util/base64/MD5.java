/*
 * Computes MD5 digests of UTF-8 text in two forms: URL-safe Base64 through Base64EncodeUtil, or a
 * 32-character lowercase hex string. A main method prints the hex hash of one fixed sample string.
 */
package com.pribenex.app.util.base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.logging.Logger;

public class MD5 {
	private static Logger logger = Logger.getLogger(MD5.class.getName());
	
    /**
     * 加密:base64+MD5
     * @param s
     * @return
     */
    public static String EncoderByMd5(String s){
    	// On any failure the message is logged at info level and null is returned, so callers must
    	// handle null.
    	try {
    		MessageDigest md=MessageDigest.getInstance("MD5");
    		//加密后的字符串
    		return Base64EncodeUtil.encode(md.digest(s.getBytes("utf-8")));
    	} catch (Exception e) {
    		logger.info(e.getMessage());
			return null;
		}
    }
    
    public static String Md5By32(String sourceStr) {  
    	char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };  
    	try {  
    		byte[] bytes = sourceStr.getBytes("UTF-8");  
    		MessageDigest md = MessageDigest.getInstance("MD5");  
    		md.update(bytes);  
    		byte[] digest = md.digest();  
    		char str[] = new char[16 * 2];  
    		int k = 0;  
    		// Each of the 16 digest bytes becomes two hex characters, high nibble first; for
    		// example, byte 0xA3 yields 'a' and then '3'.
    		for (int i = 0; i < 16; i++) {  
    			byte b = digest[i];  
    			// The & 0xf after the shift drops the sign-extended bits, so a negative byte still
    			// maps to its high nibble.
    			str[k++] = hexDigits[b >>> 4 & 0xf];  
    			str[k++] = hexDigits[b & 0xf];  
    		}  
    		return new String(str);
    	} catch (Exception e) {  
    	}  
		// Any exception ends here, so failure gives an empty string, not null.
		return "";  
    }  
    public static void main(String[] arg) throws UnsupportedEncodingException {
    	System.out.println(MD5.Md5By32("appIdYOUR_APP_IDjsonData{\"dutyTime\":\"2019-11-10 11:30:00\",\"amount\":3000,\"address\":\"示例大厦\",\"productId\":\"10071\",\"contactName\":\"张\",\"street\":\"示例大厦\",\"latitude\":\"23.1073\",\"thirdOrderId\":\"121\",\"telephone\":\"13800000000\",\"cityId\":\"440100\",\"productCount\":\"1\",\"longitude\":\"113.248\"}timestamp1573284905version1YOUR_APP_SECRET"));
    }
}
