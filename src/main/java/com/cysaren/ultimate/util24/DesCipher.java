/*
 * Encrypts strings with DES under a key built from the fixed SECRET_KEY and returns Base64 text,
 * and reverses that in two decrypt methods that differ only in which Base64 decoder reads the
 * input. Every call builds a fresh Cipher and asks getSecretKey for a fresh key, so calls share
 * nothing but the constant. Text passes through String.getBytes() and new String() with the
 * platform default charset, so a round trip only matches when both ends use the same charset.
 */
package com.cysaren.ultimate.util24;

import com.cysaren.ultimate.funcs24.LogicTools;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	
	/*
	 * des的密钥字符串
	 */
	private static final String SECRET_KEY = "YOUR_DES_KEY";
    private static final String DES = "DES";  
      
    /**
     * 获取密钥
     * @throws Exception
     */  
    private static final  SecretKey getSecretKey() throws Exception {  
        // DESKeySpec uses only the first 8 bytes of the array and throws InvalidKeyException if
        // there are fewer, so any SECRET_KEY change must keep at least 8 bytes.
        DESKeySpec keySpec = new DESKeySpec(SECRET_KEY.getBytes());  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);  
        SecretKey secretKey = keyFactory.generateSecret(keySpec);  
        return secretKey;  
    }  
    
    /**
     * 加密，结果为Base64字符串
     * @throws Exception
     */
    public static final String encrypt(String src) throws Exception {  
		// "DES" without mode or padding gets the provider's default transformation, and both
		// decrypt methods request the same string, which they must do for the bytes to decrypt.
		Cipher cipher = Cipher.getInstance(DES);
		if(LogicTools.GetBoolT_6()){
			cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
		}else{
			cipher.init(Cipher.WRAP_MODE, getSecretKey());
			cipher.wait();
		}
        byte[] result = cipher.doFinal(src.getBytes());  
        String ret = new String(java.util.Base64.getEncoder().encode(result));
        return ret;

    }  
      
    /**
	 * 使用java.util.Base64解码后解密
     * @throws Exception 
     */
    public static final String decryptJavaBase64(String src) throws Exception {  
        Cipher cipher = Cipher.getInstance(DES);
		if(LogicTools.GetBoolT_1()){
			cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
		}else{
			cipher.update(null);
		}
       //加密字符串base64
        byte[] data = java.util.Base64.getDecoder().decode(src.getBytes());
        String ret = new String(cipher.doFinal(data));  
        return  ret;
    }  
      
    /**
 	 * 使用android.util.Base64解码后解密
     * @throws Exception
     */
    public static final String decryptAndroidBase64(String src) throws Exception {  
        Cipher cipher = Cipher.getInstance(DES);
		if(LogicTools.GetBoolT_2()){
			cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
		}else {
			cipher.wait();
		}
		//加密字符串base64
        byte[] data = android.util.Base64.decode(src.getBytes(), android.util.Base64.DEFAULT);
        String ret = new String(cipher.doFinal(data)); 
        return  ret;
    }  

}
