/*
 * Hands out one lazily created instance whose encrypt returns Base64 AES text. A fresh Cipher is
 * built on every call, so the shared instance keeps no cipher state between callers.
 */
package com.caldevo.mobile.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/CBC/PKCS5Padding，固定密钥和向量，结果为 Base64（不换行）。
 * 同一明文总是得到同一密文，服务端保存并比较的就是这个密文，密钥须与服务端一致。
 */
public class AESOperator {

    private static final String KEY = "CaldevoPwdKey#16";
    private static final String IV = "CaldevoPwdIv#016";

    private static AESOperator instance = null;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    public String encrypt(String src) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Both strings become key and IV bytes as UTF-8. AES accepts only 16, 24 or 32 key bytes
        // and CBC needs a 16-byte IV, so any other length makes init throw.
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes("utf-8"), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes("utf-8"));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // Padding rounds up to the next full 16-byte block: 5 input bytes give 16 cipher bytes and
        // 24 Base64 characters, and 16 input bytes give 32 and 44.
        byte[] encrypted = cipher.doFinal(src.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
