package cn.uc.gamesdk.util.crypto;

/**
 * Base64编解码
 */
public class Base64 {

  public static byte[] decode(String str) throws CryptoException {
    try {
      return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      throw new CryptoException(e);
    }
  }

  public static byte[] decode(byte[] data) throws CryptoException {
    try {
      return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      throw new CryptoException(e);
    }
  }

  public static byte[] encode(byte[] data) {
    return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
  }
}
