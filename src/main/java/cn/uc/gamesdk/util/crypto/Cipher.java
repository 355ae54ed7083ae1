package cn.uc.gamesdk.util.crypto;

import java.util.Random;

/**
 * 密钥表异或链式加密.
 * 密文布局：8字节头（第0字节为起始密钥下标，其余为随机盐）+ 明文 + 2字节明文校验和，
 * 第0字节之后每个字节与密钥及前一个密文字节异或。
 */
public class Cipher {

  private static final int HEAD_SIZE = 8;
  private static final int TAIL_SIZE = 2;

  /**
   * 加密.
   *
   * @param start 起始密钥下标（0-255）
   * @param data 明文
   * @param key 密钥表
   * @return 密文
   */
  public static byte[] crypt(int start, byte[] data, int[] key) {
    byte[] out = new byte[HEAD_SIZE + data.length + TAIL_SIZE];
    byte[] salt = new byte[HEAD_SIZE - 1];
    new Random().nextBytes(salt);
    out[0] = (byte) start;
    System.arraycopy(salt, 0, out, 1, salt.length);
    System.arraycopy(data, 0, out, HEAD_SIZE, data.length);
    int sum = 0;
    for (byte b : data) {
      sum += b & 0xFF;
    }
    out[out.length - 2] = (byte) (sum >> 8);
    out[out.length - 1] = (byte) sum;
    for (int i = 1; i < out.length; i++) {
      out[i] = (byte) (out[i] ^ key[((start & 0xFF) + i) % key.length] ^ out[i - 1]);
    }
    return out;
  }

  /**
   * 原地解密，明文位于下标8起的 length-10 个字节.
   *
   * @param data 密文
   * @param key 密钥表
   */
  public static void decrypt(byte[] data, int[] key) {
    int start = data[0] & 0xFF;
    byte prev = data[0];
    for (int i = 1; i < data.length; i++) {
      byte c = data[i];
      data[i] = (byte) (c ^ key[(start + i) % key.length] ^ prev);
      prev = c;
    }
  }
}
