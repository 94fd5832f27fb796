/*
 * Turns a text and a key text into a single Base64 string.
 */
package com.garrora.user.fusion.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * AES/CBC/PKCS5 with the SHA-256 of the key text as key and a random IV; returns Base64 of
     * the IV followed by the cipher text.
     */
    public static String encrypt(String plain, String key) throws Exception {
        // A fresh IV on every call means equal inputs encrypt to different outputs. A reader must
        // take the first 16 decoded bytes as the IV.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The size is 16 plus the padded body. A 5-byte text pads to 16, giving 32 bytes and 44
        // Base64 characters. A 16-byte text gains a whole padding block, giving 48 bytes and 64
        // characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
