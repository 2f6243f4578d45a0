/*
 * Builds an encrypted request by hybrid encryption: a new AES key encrypts the token and the
 * request body, and a built-in RSA public key encrypts that AES key. appEncrypt writes the three
 * Base64 results into the caller's map and returns that same map.
 */
package com.nortara.sya.rsapki;

import java.security.PublicKey;
import java.util.Map;

import javax.crypto.SecretKey;

public class HttpEncryptUtil {


    /**
     * 请求参数加密算法
     */
    public static Map<String,Object> appEncrypt(String token, String requestStr, Map<String, Object> paamMap)
            throws Exception {

        PublicKey publicKey = RSAUtil.string2PublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApkixN3Dc6BLzb/V74VpxRXsSIu9AabGmK4xfcPiIqub0JS99a+P6XAOGuiMT2W4p1C8U9MZDRgHjUOrKGcc5ve9uT+U90LiAgwG58YdrklOTwlGvo6Xh4HQLRXMNoGsn6jLGdOV1RIVfWQ5EWfEB1+5v86QarLyfLIJ4ujVQfafEJ4dCwmoNSJk8xqVBAW9tDZlNOOgaZPJuEXVIFEEjIZCkFkFxkomwVNdp79Xewrj0mCybCDVy6Mcx3jOxY0gGwbGgS3YQxDbOpqYna8rcmf6CVJ2GA75sCU61Y8Of244CR5Rwkspbr1Pbf4UNSbVbpxzI08z1jrJvCVYWNQLMwwIDAQAB");
        String key = AESUtil.genKeyAES();
        SecretKey loadkey = AESUtil.loadKeyAES(key);
        // The Base64 text of the key is RSA-encrypted, not the raw key bytes, so the receiver gets
        // Base64 text back after RSA decryption.
        byte[] ak = RSAUtil.publicEncrypt(key.getBytes(), publicKey);
        byte[] ck = AESUtil.encryptAES(token.getBytes(), loadkey);

        byte[] cb = AESUtil.encryptAES(requestStr.getBytes(), loadkey);

        // Each CRLF pair is removed from the Base64 output so that each value sits on one line.
        paamMap.put("ak", RSAUtil.byte2Base64(ak).replaceAll("\r\n", ""));

        paamMap.put("apk", RSAUtil.byte2Base64(ck).replaceAll("\r\n", ""));

        paamMap.put("ct", RSAUtil.byte2Base64(cb).replaceAll("\r\n", ""));
        return paamMap;
    }

}
