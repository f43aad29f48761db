/*
 * Encrypts a string with AES under the fixed key AppConstant.AES_KEY and returns the ciphertext as
 * standard Base64.
 */
package com.melnolia.jsb.Util;

import com.melnolia.jsb.setting.AppConstant;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码加密: AES/ECB/PKCS7Padding(Java 中名为 PKCS5Padding), 结果为 Base64。
 */
public class AESECBPKCS7Padding {

    public static String Encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32 or init throws; every exception
        // propagates to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppConstant.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
