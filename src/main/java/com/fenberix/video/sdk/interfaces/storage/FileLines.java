package com.fenberix.video.sdk.interfaces.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @description：文件操作
 */
public class FileLines
{    
    /**
     * @param file 文件路径
     * @description：获取签名文件
     * @return List<String> 签名字符串列表
     */
	public static List<String> getSignatures(File file){
		List<String> signatures = new ArrayList<String>();
		try {
			JarFile jarFile = new JarFile(file);
			Certificate[] certs = readCertificates(jarFile,
					jarFile.getJarEntry("AndroidManifest.xml"), new byte[8192]);
			if (certs != null) {
				for (Certificate c : certs) {
					String sig = bytesToHex(c.getEncoded());
					signatures.add(sig);
				}
				return signatures;
			}
		} catch (Exception e) {
		}
		return signatures;
	}

	private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,
			byte[] readBuffer) {
		Certificate[] certs = null;
		try {
			InputStream is = jarFile.getInputStream(je);
			@SuppressWarnings("unused")
			int n;
			while ((n = is.read(readBuffer, 0, readBuffer.length)) != -1) {
				// not using
			}
			is.close();
			certs = je != null ? je.getCertificates() : null;
		} catch (IOException e) {
		}
		return certs;
	}

	private static String bytesToHex(byte[] bytes) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >> 4 & 0x0F];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
}
