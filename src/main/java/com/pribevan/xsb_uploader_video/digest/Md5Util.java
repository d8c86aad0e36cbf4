/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string when the
 * input is null or empty or when MD5 is unavailable. getBytes() uses the platform's default
 * charset, so non-ASCII input can hash differently on differently configured devices.
 */
package com.pribevan.xsb_uploader_video.digest;

import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Note: 计算字符串的MD5值，返回小写十六进制字符串，输入为空时返回空串
 */
public class Md5Util {
  @NonNull
  public static String md5(String inputStr) {
    if (inputStr == null || inputStr.isEmpty()) {
      return "";
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] inputData = inputStr.getBytes();
      digest.update(inputData);
      byte[] hashValue = digest.digest();
      StringBuilder builder = new StringBuilder();
      for (byte aHashValue : hashValue) {
        // Masking with 0xFF turns the signed byte into 0–255; a single-digit result is padded, for
        // example 0x0a gives "a", which becomes "0a".
        String hexStr = Integer.toHexString(0xFF & aHashValue);
        if (hexStr.length() == 1) {
          builder.append("0").append(hexStr);
        } else {
          builder.append(hexStr);
        }
      }
      return builder.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return "";
    }
  }
}
