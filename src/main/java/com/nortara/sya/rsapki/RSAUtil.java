/*
 * Turns Base64 X.509 public key text into a PublicKey, encrypts bytes with RSA and PKCS#1 v1.5
 * padding, and Base64-encodes the result; callers chain string2PublicKey, publicEncrypt and
 * byte2Base64.
 */
package com.nortara.sya.rsapki;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (X.509, Base64); MIME Base64 output, lines ended by \r\n.
 */
public class RSAUtil {

    public static PublicKey string2PublicKey(String publicKey) throws Exception {
        // The MIME decoder skips line breaks, so a key split over several lines still decodes.
        byte[] bytes = Base64.getMimeDecoder().decode(publicKey);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    public static byte[] publicEncrypt(byte[] content, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 padding the content may be at most the key size in bytes minus 11, for
        // example 117 bytes for a 1024-bit key; longer input throws.
        return cipher.doFinal(content);
    }

    public static String byte2Base64(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
