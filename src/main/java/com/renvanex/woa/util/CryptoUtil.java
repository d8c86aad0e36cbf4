package com.renvanex.woa.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The sign-in crypto: a random one-time key goes to the service sealed with its RSA public key
 * (the signature), and the credentials are AES-encrypted with that one-time key. Output is hex, so
 * it can stand in a query string as it is.
 */
public class CryptoUtil {
	/**
	 * 62 letters and digits, so the one-time key goes into a query string as it is.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * One generator shared by all callers.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		return sb.toString();
	}

	/**
	 * @param publicKey the service's key, X.509 in Base64
	 * @return data sealed with RSA (PKCS#1), in hex; null if the key is unusable
	 */
	public static String sign(String publicKey, String data) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 padding adds random bytes, so the same data gives a different hex string on
			// each call.
			return hex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return text AES-encrypted (ECB, PKCS5) with the MD5 of key, in hex; null on failure
	 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// MD5 always yields 16 bytes, so the AES key is 128 bits whatever the length of key.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			// PKCS5 pads to 16-byte blocks: a 5-byte text gives 16 bytes (32 hex digits), a
			// 16-byte text gives 32 bytes.
			return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
