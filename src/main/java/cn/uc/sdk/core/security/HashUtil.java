/*
 * Hashing, reversible XOR text encoding, parameter signing and byte decryption helpers. signParams
 * builds a sorted list of key=value pairs and passes it, together with the account fields, to
 * md5Hex. xorEncode turns each character into a four-digit decimal group that xorDecode reads
 * back. decodeKeys turns each entry of a key table into an int through xorDecode, Base64 and
 * bytesToInt, and the decrypt and encrypt methods pass those ints to Cipher.
 */
package cn.uc.sdk.core.security;

import cn.uc.sdk.log.UcLogger;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.util.crypto.Base64;
import cn.uc.gamesdk.util.crypto.Cipher;
import cn.uc.gamesdk.util.crypto.CryptoException;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashUtil {

	private final static String TAG = "SecurityUtil";
	private static final String EMPTY = "";

	/**
	 * Reads 1024-byte chunks until read returns 0 or less, then returns the hex digest, or null on
	 * any exception; the stream is left open for the caller.
	 */
	public static String digestStream(InputStream is) {
		String hexStr = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			int length = -1;
			byte[] buf = new byte[1024];
			while ((length = is.read(buf)) > 0) {
				digest.update(buf, 0, length);
			}
			
			hexStr = toHex(digest.digest());
		} catch (Exception e) {
		}
		return hexStr;
	}

	
	/**
	 * Encodes each digest byte as two lowercase hex digits and pads a single digit with 0, so byte
	 * 0x0A becomes '0a'. value.getBytes() uses the platform default charset. A null value throws,
	 * because only NoSuchAlgorithmException is caught, and that case returns an empty string.
	 */
	public static String md5Hex(String value) {
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			StringBuilder md5StrBuff = new StringBuilder();
			messageDigest.reset();
			messageDigest.update(value.getBytes());
			byte[] byteArray = messageDigest.digest();
			md5StrBuff.setLength(0);
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
			result = md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			UcLogger.logWarnMessage(TAG, "static", e.toString());

		}
		return result;
	}

	/**
	 * XORs each character with the key, cycling through the key, and zero-pads codes below 1000 to
	 * four digits; 'A' (65) with key 'B' (66) gives 3, written as '0003'.
	 */
	public static String xorEncode(String text, String key) {

		int codes[] = new int[text.length()];
		String result = "";
		String digits = "";
		for (int i = 0, j = 0; i < text.length(); i++) {
			if (j == key.length()) {
				j = 0;
			}
			codes[i] = text.charAt(i) ^ key.charAt(j);
			j++;
		}
		for (int i = 0; i < text.length(); i++) {
			if (codes[i] < 10) {
				digits = "000" + codes[i];
			} else if (codes[i] < 100) {
				digits = "00" + codes[i];
			} else if (codes[i] < 1000) {
				digits = "0" + codes[i];
			}
			result += digits;
		}
		return result;
	}

	/**
	 * The hash input is gameId + name + passWord followed by the sorted pairs; a map {b=2, a=1,
	 * sign=x} contributes 'a=1b=2'.
	 */
	public static String signParams(String gameId, String name, String passWord,
			HashMap<String, String> paramMap) {

		List<String> params = buildSignList(paramMap);

		StringBuilder sb = new StringBuilder();
		sb.append(gameId);
		sb.append(name);
		sb.append(passWord);

		// Sorting makes the signature independent of HashMap iteration order; the whole
		// 'key=value' strings are compared, not just the keys.
		Collections.sort(params);
		
		for (String param : params) {
			sb.append(param);
		}
		String md5 = md5Hex(sb.toString());
		return md5;
	}

	private static List<String> buildSignList(Map<String, String> paramMap) {
		List<String> params = new ArrayList<String>(paramMap.size());

		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			String value = entry.getValue();
			// The sign entry is left out so that a signature is never computed over itself; a null
			// value is appended as 'null'.
			if (!entry.getKey().equals("sign")) {
				params.add(entry.getKey() + "=" + value);
			}
		}
		return params;
	}
	
	private static String toHex(byte[] data) {
		final char[] HEX = {};
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Shift binds tighter than &, so this takes the high nibble, and the mask removes
			// sign-extension bits; byte 0xAB gives 10 here and 11 on the next line.
			out[i * 2] = HEX[data[i] >>> 4 & 0xf];
			out[i * 2 + 1] = HEX[data[i] & 0xf];
		}
		return new String(out);
	}

	private static int[] decodeKeys(String[] keys) {
		int[] dkeys = new int[keys.length];

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];

			// The result is Base64-decoded, and bytesToInt reads its first four bytes as the key.
			key = "AAAA" + xorDecode(EMPTY + key, EMPTY) + "==";
			byte[] keyArr = null;
			try {
				keyArr = Base64.decode(key);
			} catch (CryptoException e) {
				UcLogger.logWarn(TAG, "getDecodeKey", "", e);

			}
			int iKey = bytesToInt(keyArr);

			dkeys[i] = iKey;
		}
		return dkeys;
	}
	
    // Big-endian: bs[0] is the most significant byte.
    private static int bytesToInt(byte[] bs) {
		int first = bs[0] & 0xff;
		int second = bs[1] & 0xff;
		int third = bs[2] & 0xff;
		int fourth = bs[3] & 0xff;
		int result = fourth | third << 8 | second << 16 | first << 24;
		return result;
	}

	/**
	 * Reverses xorEncode: each four-digit group is parsed and XORed with the cycling key, so
	 * '0003' with key 'B' gives 'A'; characters beyond the last full group of four are ignored.
	 */
	public static String xorDecode( String encrypted, String key){
		
		int klen = encrypted.length() / 4;
		int tmpArr[] = new int[klen];
		for (int i = 0, j = 0; i < (encrypted.length() / 4); i++) {
			if (j == key.length()) {
				j = 0;
			}
			tmpArr[i] = ((char)Integer.parseInt(encrypted.substring(i * 4, i * 4 + 4)) ^ key.charAt(j));
			j++;

		}
		String ret = "";
		for (int i = 0; i < (encrypted.length() / 4); i++) {
			ret += (char)tmpArr[i];
		}

		return ret;
	}
	
	private final static String[] primaryKeys = { EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY };

	private final static String[] secondaryKeys = { EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
			EMPTY, EMPTY, EMPTY, EMPTY };
	
	
	/**
	 * Reads the text back out of src itself, skipping the first 8 bytes and the last 2, so 30
	 * bytes give a 20-byte string; arrays shorter than 10 bytes throw.
	 */
	public static String decryptSecondary(byte[] src) {
		int [] keys = decodeKeys(secondaryKeys);
		Cipher.decrypt(src, keys);
		return new String(src,8,src.length-10);
	}
	
	public static String decryptPrimary(byte[] src) {
		int [] keys = decodeKeys(primaryKeys);
		Cipher.decrypt(src, keys);
		return new String(src,8,src.length-10);
	}
	
	/**
	 * Uses the same secondaryKeys table as decryptSecondary.
	 */
	public static byte[] encryptString(String src) {
		return Cipher.crypt(5, src.getBytes(), decodeKeys(secondaryKeys));
	}
	
	public static boolean isValidString(String txt) {
		return !(StringUtils.isEmpty(txt)) && txt.startsWith(EMPTY);
	}
}
