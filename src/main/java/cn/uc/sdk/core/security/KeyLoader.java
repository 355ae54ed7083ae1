/*
 * Builds java.security keys and certificates from streams: public and private keys are read as
 * Base64 text and decoded as X.509 and PKCS#8 specs, and certificates are parsed by the X.509
 * CertificateFactory.
 */
package cn.uc.sdk.core.security;

import cn.uc.gamesdk.util.StreamUtil;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.util.crypto.Base64;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyLoader {

	/**
	 * Reads the whole stream as text in the platform default charset before decoding; the stream
	 * is not closed here.
	 */
	public static PublicKey loadPublicKey(String algorithm,	InputStream pkIn) throws NoSuchAlgorithmException, Exception {
		KeyFactory kf = KeyFactory.getInstance(algorithm);
		StringWriter sw = new StringWriter();
		Reader r = new InputStreamReader(pkIn);
		StreamUtil.copy(r, sw);
		byte[] rawKey = Base64.decode(sw.toString().getBytes());
		return kf.generatePublic(new X509EncodedKeySpec(rawKey));
	}
	
	public static Certificate loadCertificate(InputStream in) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		return cf.generateCertificate(in);
	}
	
	/**
	 * Returns null without reading anything when the stream is null or the algorithm is empty.
	 */
	public static PrivateKey loadPrivateKey(String algorithm, InputStream pkIn) throws NoSuchAlgorithmException, Exception {
		PrivateKey key = null;
		if (pkIn != null && !(StringUtils.isEmpty(algorithm))) {
			KeyFactory kf = KeyFactory.getInstance(algorithm);
			String keyStr = StreamUtil.readToString(pkIn);
			byte[] rawKey = Base64.decode(keyStr.getBytes());
			key = kf.generatePrivate(new PKCS8EncodedKeySpec(rawKey));
		}
		return key;
	}
}
