/*
 * Generates AES keys as Base64 text and encrypts or decrypts whole byte arrays in one call, using
 * the provider's default "AES" transformation. genKeyAES makes the key text, loadKeyAES turns that
 * text back into a SecretKey, and encryptAES or decryptAES use that key. Decryption only restores
 * the plaintext when given the same key bytes that were used to encrypt.
 */
package com.nortara.sya.rsapki;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * 生成AES的key字符串（BASE64格式）
     * @return AES的key字符串（BASE64格式）
     * @throws Exception
     */
    public static String genKeyAES() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // 要生成多少位，只需要修改这里即可128, 192或256
        keyGen.init(128);
        SecretKey sk = keyGen.generateKey();
        // getEncoded returns the raw key bytes, 16 of them for the 128-bit size set above, so the
        // Base64 text encodes exactly those bytes.
        return byte2Base64(sk.getEncoded());
    }


    /**
     * 加载AES密钥
     */
    public static SecretKey loadKeyAES(String key) throws Exception {
        byte[] bt = base642Byte(key);
        // The decoded byte count sets the AES key size with no check here, so a count other than
        // 16, 24 or 32 fails later in Cipher.init.
        return new SecretKeySpec(bt, "AES");
    }

    /**
     * 加密
     */
    public static byte[] encryptAES(byte[] plainTxt, SecretKey secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptByte = cipher.doFinal(plainTxt);
        return encryptByte;
    }

    /**
     * 解密
     */
    public static byte[] decryptAES(byte[] secretTxt, SecretKey loadkey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, loadkey);
        byte[] decryptByte = cipher.doFinal(secretTxt);
        return decryptByte;
    }

    /**
     * 字节码转BASE64
     */
    public static String byte2Base64(byte[] bytes) throws UnsupportedEncodingException {
        return new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8");
    }


    public static byte[] base642Byte(String base64) throws IOException {
        return Base64.decode(base64, Base64.DEFAULT);
    }

}
