/*
 * Digest, signing and XOR/Cipher helpers. signParams joins gameId, pId, gameSecret and the sorted
 * "key=value" pairs except "sign", then passes the result to hexDigest. encrypt, decryptWithKeyB
 * and decryptWithKeyA turn a key table into ints through decodeKeys and hand them to Cipher.
 * decodeKeys chains xorFromDigits, Base64 and bytesToInt for each table entry. xorToDigits and
 * xorFromDigits share a format of four decimal digits per character.
 */
package cn.uc.gamesdk.util.crypto;

import cn.uc.gamesdk.util.StringUtils;
import cn.uc.sdk.log.UcLogger;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityUtil {

  private static final String TAG = "SecurityUtil";

  /**
   * 摘要.
   *
   * @param instr 源字符串
   * @return 十六进制摘要字符串
   */
  public static String hexDigest(String instr) {

    // If the catch runs, a warning is logged and the empty string is returned.
    String result = EMPTY;
    byte[] digestBytes;
    StringBuilder sb = new StringBuilder();
    try {

      MessageDigest digest = MessageDigest.getInstance("");
      digest.reset();
      // Bytes come from the platform default charset.
      digest.update(instr.getBytes());
      digestBytes = digest.digest();

      sb.setLength(0);

      for (int i = 0; i < digestBytes.length; i++) {
        int b = digestBytes[i] & 0xFF;
        // Pads with a leading zero so each byte gives two hex chars, e.g. 0x0A gives "0a" and 0xFF
        // gives "ff".
        if (b < 0x10) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(b));
      }
      result = sb.toString();

    } catch (NoSuchAlgorithmException e) {

      UcLogger.logWarnMessage(TAG, "static", e.toString());
    }

    return result;
  }

  /**
   * 异或加密.
   *
   * @param lpBuffer 待加密数据
   * @param lpKey 密钥
   * @return digits string
   */

  public static String xorToDigits(String lpBuffer, String lpKey) {
    int[] codes = new int[lpBuffer.length()];
    String head = EMPTY;
    String result = EMPTY;
    for (int n = 0, k = 0; n < lpBuffer.length(); n++, k++) {
      // The key repeats cyclically over the buffer.
      if (k == lpKey.length()) {
        k = 0;
      }
      codes[n] = lpBuffer.charAt(n) ^ lpKey.charAt(k);
    }

    for (int n = 0; n < lpBuffer.length(); n++) {
      // Each code is padded to four digits; e.g. 'A' (65) XOR 'a' (97) = 32 gives "0032".
      if (codes[n] < 10) {
        head = "000";
      } else if (codes[n] < 100) {
        head = "00";
      } else if (codes[n] < 1000) {
        head = "0";
      } else {
        head = "";
      }

      result += (head + codes[n]);
    }
    return result;
  }

  /**
   * 根据固定的算法对参数进行签名.
   *
   * @param gameId 参数1
   * @param pId 参数2
   * @param gameSecret 参数3
   * @param params 参数集合
   * @return 签名后的字符串
   */
  public static String signParams(
      String gameId,
      String pId,
      String gameSecret,
      HashMap<String, String> params) {
    List<String> paramList = buildSignList(params);
    StringBuilder sb = new StringBuilder();
    sb.append(gameId);
    sb.append(pId);
    sb.append(gameSecret);

    // Sorting whole "key=value" strings makes the order independent of HashMap iteration; e.g.
    // {b=2, a=1} appends "a=1b=2" after gameId, pId and gameSecret.
    Collections.sort(paramList);
    for (String str : paramList) {
      sb.append(str);
    }
    return hexDigest(sb.toString());

  }

  /**
   * 使用固定算法加密.
   *
   * @param data 加密数据
   * @return 加密后数据
   */
  public static byte[] encrypt(String data) {
    int key[] = decodeKeys(keyTableB);
    // data.getBytes uses the platform default charset.
    return Cipher.crypt(5, data.getBytes(), key);
  }

  /**
   * keyTableB解密.
   *
   * @param data 要解密的数据
   * @return 解密后的字符串
   */
  public static String decryptWithKeyB(final byte[] data) {
    int key[] = decodeKeys(keyTableB);
    Cipher.decrypt(data, key);
    // Text is taken from data after Cipher.decrypt, skipping the first 8 bytes and the last 2;
    // e.g. a 30-byte array yields bytes 8 to 27 (20 bytes).
    return new String(data, 8, data.length - 10);
  }

  /**
   * keyTableA解密.
   *
   * @param data 要解密的数据
   * @return 解密后的字符串
   */
  public static String decryptWithKeyA(final byte[] data) {
    int key[] = decodeKeys(keyTableA);
    Cipher.decrypt(data, key);
    // Same framing as decryptWithKeyB, but with keys from keyTableA.
    return new String(data, 8, data.length - 10);
  }

  private static List<String> buildSignList(Map<String, String> params) {
    List<String> paramList = new ArrayList<String>(params.size());

    for (Map.Entry<String, String> param : params.entrySet()) {
      String value = param.getValue();
      // "sign" is excluded so an existing signature does not feed into its own computation; a null
      // value is appended as "null" by string concatenation.
      if (!(param.getKey()).equals("sign")) paramList.add(param.getKey() + "=" + value);
    }
    return paramList;
  }

  private static int[] decodeKeys(String[] keyTable) {
    int keys[] = new int[keyTable.length];
    String key = EMPTY;
    for (int i = 0; i < keyTable.length; i++) {
      // Each entry goes through xorFromDigits with a fixed key, gets "AAAA" prepended and "=="
      // appended to form Base64 text, and its decoded bytes become one int.
      key = EMPTY + keyTable[i];
      key = xorFromDigits(key, "tgxy3uc");
      key = "AAAA" + key + "==";
      byte[] keyBytes = null;
      try {
        keyBytes = Base64.decode(key);
      } catch (CryptoException e) {
        // Decode failures are only logged as a warning.
        UcLogger.logWarn(TAG, "getDecodeKey", EMPTY, e);
      }
      keys[i] = bytesToInt(keyBytes);
    }
    return keys;
  }

  /**
   * 异或解密.
   *
   * @param lpBuffer 需要解密的字符串
   * @param lpKey 密钥
   * @return 解密后的字符串
   */
  public static String xorFromDigits(String lpBuffer, String lpKey) {
    // Reverses xorToDigits by parsing four-digit groups; digits past the last full group are
    // ignored. Example: "0032" with key "a" gives 32 XOR 97 = 65, which is 'A'.
    char[] c = new char[lpBuffer.length() / 4];
    String result = EMPTY;
    for (int n = 0, k = 0; n < lpBuffer.length() / 4; n++, k++) {

      if (k == lpKey.length()) {
        k = 0;
      }

      c[n] = (char) ((char) Integer.parseInt(lpBuffer.substring(n * 4, n * 4 + 4)) ^ lpKey
          .charAt(k));
    }

    for (int n = 0; n < lpBuffer.length() / 4; n++) {
      result += c[n];
    }
    return result;
  }

  /**
   * 获取摘要.
   *
   * @param inputStream 输入流
   * @return 摘要结果字符串
   */
  public static String digestStream(InputStream inputStream) {
    // Any exception, including read errors, yields null; the stream is not closed.
    String result = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] buffer = new byte[1024];
      int len = 0;
      // The loop ends when read returns 0 or -1.
      while ((len = inputStream.read(buffer)) > 0) {
        digest.update(buffer, 0, len);
      }
      result = toHex(digest.digest());
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  private static String toHex(byte[] data) {
    final char[] HEX = {};
    int n = data.length;
    char[] hex = new char[n * 2];
    int i = 0;
    for (int j = 0; j < n; j++) {
      int b = data[j];
      // Each byte yields two characters, high nibble first; masking with 0xf keeps the index in 0
      // to 15 even though b is sign-extended.
      hex[i++] = HEX[(b >>> 4) & 0xf];
      hex[i++] = HEX[b & 0xf];
    }
    return new String(hex);
  }

  public static boolean isNotEmpty(String str) {
    return !StringUtils.isEmpty(str) && str.startsWith("");
  }

  private static int bytesToInt(byte[] data) {
    int value = 0;
    // Packs the first four bytes big-endian and ignores the rest; e.g. {0x01, 0x02, 0x03, 0x04}
    // gives 0x01020304 = 16909060.
    for (int i = 0; i < 4; i++) {
      value = value << 8;
      value |= 0xFF & data[i];
    }
    return value;
  }

  private static final String EMPTY = "";
  private static final String[] keyTableA =
      new String[] {EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
          EMPTY};
  /**
   * Each entry is a digit string that decodeKeys turns into one int key, used by encrypt and
   * decryptWithKeyB.
   */
  private static final String[] keyTableB =
      new String[] {"00020054", "00300054", "00560054", "00230038", "00700016", "00050054", "00230054", "00340016",
          "00390054", "00180016", "00590054", "00180016", "00010016", "00360038", "00660016", "00210000"};

}
