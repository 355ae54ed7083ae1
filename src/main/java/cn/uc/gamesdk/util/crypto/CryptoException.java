package cn.uc.gamesdk.util.crypto;

/**
 * 加解密异常
 */
public class CryptoException extends Exception {

  public CryptoException(Throwable cause) {
    super(cause);
  }
}
