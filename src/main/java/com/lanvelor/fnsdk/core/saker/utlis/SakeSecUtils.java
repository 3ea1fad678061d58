/*
 * Encrypts and decrypts strings with a cipher whose algorithm and transformation names come from
 * SsjjFNUtility.dd, keyed by the string given to setKey. encrypt pads the text, puts a fresh IV in
 * front of the ciphertext, Base64-encodes the result and rewrites it with replaceBase64Chars type
 * 1. decrypt reverses these steps with type 2, taking the IV from the first block. The key and the
 * IV are static fields shared by all callers.
 */
package com.lanvelor.fnsdk.core.saker.utlis;

import android.os.Build;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.cz.Base64Utils;
import com.lanvelor.fnsdk.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SakeSecUtils {

  private static String key = "";
  private static final char base64Alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  private static final char emptyChars[] = "".toCharArray();
  private static final String algorithm = SsjjFNUtility.dd("");

  private static final String transformation = SsjjFNUtility.dd("");

  //16位随机向量
  private static String iv = "1234567812345678";

  //解密
  public static String decrypt(String content) throws Exception {
    String decStr = null;
    try {
      Cipher cipher = Cipher.getInstance(transformation);
      Integer blockSize = cipher.getBlockSize();
      byte[] encrypted;
      // Type 2 maps characters back into the standard Base64 alphabet before decoding, and '=' is
      // kept as it is.
      content = replaceBase64Chars(content, 2);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        encrypted = Base64.getDecoder().decode(content.getBytes("UTF-8"));
      } else {
        encrypted = Base64Utils.decode(content.getBytes("UTF-8"));
      }
      // The first blockSize bytes are the IV that encrypt wrote in front of the ciphertext.
      byte[] iv = Arrays.copyOfRange(encrypted, 0, blockSize);
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm), new IvParameterSpec(iv));

      //执行操作
      byte[] result = cipher.doFinal(Arrays.copyOfRange(encrypted, blockSize, encrypted.length));
      // trim removes the padding, because pad chars have values 1 to blockSize and so sit at or
      // below the space character for blocks of up to 32 bytes; it also removes any real trailing
      // whitespace.
      decStr = new String(result).trim();
    } catch (Exception e) {
      // Failures are printed and null is returned; the exception is not thrown to the caller.
      e.printStackTrace();
    }

    return decStr;
  }

  //加密
  public static String encrypt(String content) throws Exception {
    String encryptStr = null;
    try {

      // Each call draws a new 16-character IV and stores it in the shared static field.
      iv = StringUtil.getRandomCharAndNum(16);
      byte[] iv_ = iv.getBytes();

      Cipher cipher = Cipher.getInstance(transformation);
      content = pkcs7Padding(content, cipher.getBlockSize());
      byte[] contentByte = content.getBytes("UTF-8");

      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm), new IvParameterSpec(iv_));
      byte[] encrypted = cipher.doFinal(contentByte);

      //拼接IV 和 加密串
      byte[] resultByte = new byte[iv_.length + encrypted.length];
      System.arraycopy(iv_, 0, resultByte, 0, iv_.length);
      System.arraycopy(encrypted, 0, resultByte, iv_.length, encrypted.length);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        encryptStr = new String(Base64.getEncoder().encodeToString(resultByte));
      } else {
        encryptStr = new String(Base64Utils.encode(resultByte).replaceAll("\n", "").replaceAll("\r", ""));
      }
      encryptStr = replaceBase64Chars(encryptStr, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptStr;
  }

  /**
   * size = blockSize - (UTF-8 length % blockSize), so it runs from 1 to blockSize, and size chars
   * of value size are appended. For example, 5 bytes with block 16 gives 11 chars of value 11, and
   * 16 bytes gives a full block of 16. While blockSize is under 128 each pad char is one UTF-8
   * byte, so the byte length becomes a multiple of blockSize.
   */
  public static String pkcs7Padding(String source, Integer blockSize) throws UnsupportedEncodingException {
    int size = blockSize - source.getBytes("UTF-8").length % blockSize;
    String value = "";
    for (int i = 0; i < size; i++) {
      value += (char) size;
    }
    return source + value;
  }

  /**
   * Maps keys[i] to values[i] and rewrites each char of str through that map, keeping '='. Type 1
   * maps from the Base64 alphabet, and any other type maps into it.
   */
  public static String replaceBase64Chars(String str, int type) {
    char keys[], values[];
    if (1 == type) {
      keys = base64Alphabet;
      values = emptyChars;
    } else {
      keys = emptyChars;
      values = base64Alphabet;
    }

    HashMap<Character, Character> map = new HashMap<Character, Character>(keys.length);
    for (int i = 0; i < keys.length; i++) {
      map.put(keys[i], values[i]);
    }
    StringBuilder sb = new StringBuilder(str);
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == '=') {
        result.append('=');
      } else {
        result.append(map.get(sb.charAt(i)));
      }
    }
    return result.toString();
  }

  /**
   * Empty input leaves the previous key in place.
   */
  public static void setKey(String key1) {
    if (!StringUtil.isStringEmpty(key1))
      key = key1;
  }
}
