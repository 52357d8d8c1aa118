/*
 * Encrypts a plaintext string with a shared key string and returns the result as the Base64 text
 * that a request parameter carries; encode is a static call that keeps no state between calls.
 */
package ren.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：3DES/CBC/PKCS5Padding，密钥取 UTF-8 字节补零（或截断）到 24 字节，
 * 向量 "01234567"，输出不换行的 Base64。服务端按同样方式解密。
 */
public class DES3 {
    private final static String iv = "01234567";

    public static String encode(String plainText, String secretKey) throws Exception {
        byte[] key = Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 24);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        // PKCS5 padding on the 8-byte DES block always adds between 1 and 8 bytes, so a 5-byte
        // plaintext gives 8 bytes of ciphertext, and an 8-byte plaintext gives 16.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // 8 bytes of ciphertext become 12 Base64 characters.
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }
}
