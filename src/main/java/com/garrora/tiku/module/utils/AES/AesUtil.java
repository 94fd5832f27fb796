/*
 * Checks and decrypts AES-CBC payloads that arrive as a Base64 JSON envelope. decryptFromEntity
 * parses the envelope into TalEntity and recomputes the HMAC-SHA256 with the Base64-decoded key;
 * only on a match does it pass value and iv to decrypt. decrypt decodes its three Base64 inputs,
 * registers BouncyCastle through initProvider, wraps the iv with createIvParameters and runs
 * doCipher. A failure inside these steps is printed and yields null. The same key bytes serve both
 * as the HMAC key and as the AES key.
 */
package com.garrora.tiku.module.utils.AES;

import com.elbevio.core.utils.JsonUtil;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class AesUtil {

    /**
     * entityStr is Base64 of a JSON object with iv, value and mac. The decoded bytes become a
     * String in the platform charset, which is UTF-8 on Android. mac is the hex HMAC-SHA256, under
     * the same key, of the iv and value texts; an envelope whose mac does not match gives null
     * and is not decrypted.
     */
    public static String decryptFromEntity(String aesKey, String entityStr) {
        TalEntity entity = JsonUtil.parseObject(new String(android.util.Base64.decode(entityStr,android.util.Base64.DEFAULT)), TalEntity.class);
        System.out.println(entity);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(android.util.Base64.decode(aesKey,android.util.Base64.DEFAULT), "HmacSHA256"));
            // The HMAC input is the iv text followed directly by the value text, both still in
            // Base64 form, not the decoded bytes.
            byte[] expected = Hex.encode(mac.doFinal((entity.getIv() + entity.getValue()).getBytes("UTF-8")));
            // Hex.encode yields lowercase hex, so a mac sent in uppercase hex fails this
            // byte-for-byte comparison and gives null.
            if (entity.getMac() == null || !MessageDigest.isEqual(expected, entity.getMac().getBytes("UTF-8"))) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decrypt(entity.getValue(), aesKey, entity.getIv());
    }

    public static String decrypt(String value, String aesKey, String iv) {

        // These decodes run before the try, so malformed Base64 throws out of decrypt instead of
        // returning null.
        byte[] valueBytes = android.util.Base64.decode(value,android.util.Base64.DEFAULT);
        byte[] aesKeyBytes = android.util.Base64.decode(aesKey,android.util.Base64.DEFAULT);
        byte[] ivBytes = android.util.Base64.decode(iv,android.util.Base64.DEFAULT);

        try {
            // Registering the provider before Cipher.getInstance lets the PKCS7Padding
            // transformation name resolve; Security.addProvider returns -1 and changes nothing
            // when BouncyCastle is already installed.
            initProvider();
            AlgorithmParameters ivp = createIvParameters(ivBytes);
            byte[] decrypted = doCipher(valueBytes, aesKeyBytes, ivp);
            // The plaintext bytes are turned into a String with the platform default charset.
            return new String(decrypted);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AlgorithmParameters createIvParameters(byte[] iv) throws NoSuchAlgorithmException, InvalidParameterSpecException {
        AlgorithmParameters ivp = AlgorithmParameters.getInstance("AES");
        // For AES-CBC the iv must be 16 bytes; any other length makes cp.init in doCipher throw.
        ivp.init(new IvParameterSpec(iv));
        return ivp;
    }

    public static void initProvider() throws NoSuchAlgorithmException {
        Security.addProvider(new BouncyCastleProvider());
        KeyGenerator.getInstance("AES").init(256); // 初始化KeyGenerator
    }

    public static byte[] doCipher(byte[] valueBytes, byte[] aesKeyBytes, AlgorithmParameters ivp) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The decoded key length picks the AES variant: 16, 24 or 32 bytes give AES-128, -192 or
        // -256, and other lengths throw InvalidKeyException.
        SecretKeySpec skey = new SecretKeySpec(aesKeyBytes, "AES");
        Cipher cp = Cipher.getInstance("AES/CBC/PKCS7Padding");  // 实例化Cipher
        cp.init(Cipher.DECRYPT_MODE, skey, ivp);  // 初始化Cipher
        // doFinal strips the padding; a wrong key or iv usually surfaces here as
        // BadPaddingException.
        byte[] decrypted = cp.doFinal(valueBytes); // 解密
        return decrypted;
    }
}
