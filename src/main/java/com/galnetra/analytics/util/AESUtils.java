/*
 * Encrypts text with AES-128, using the MD5 of the key string as the key. Any failure, including a
 * null argument, is rethrown as SymmetricEncrpytionException.
 */
package com.galnetra.analytics.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {

    public static class SymmetricEncrpytionException extends Exception {
        SymmetricEncrpytionException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * AES (ECB, PKCS5 padding) with the MD5 of key as the 128-bit key; the result is Base64 on one
     * line.
     */
    public static String encrypt(String key, String content) throws SymmetricEncrpytionException {
        try {
            // MD5 always yields 16 bytes, so a key string of any length gives a valid AES-128 key.
            byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            // The UTF-8 content is padded to a multiple of 16 bytes, so 20 bytes become 32
            // ciphertext bytes and 44 Base64 characters; NO_WRAP keeps the result free of line
            // breaks.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new SymmetricEncrpytionException(e);
        }
    }
}
