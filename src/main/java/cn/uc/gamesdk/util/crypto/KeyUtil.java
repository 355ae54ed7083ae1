/*
 * Builds JCA keys and certificates from streams. loadPublicKey and loadPrivateKey read the whole
 * stream as text in the default charset, Base64-decode it with the project's Base64 class, and
 * pass the bytes to KeyFactory as an X509EncodedKeySpec or PKCS8EncodedKeySpec. loadCertificate
 * parses an X.509 certificate straight from the stream. None of these methods close the stream.
 */
package cn.uc.gamesdk.util.crypto;

import cn.uc.gamesdk.util.StreamUtil;
import cn.uc.gamesdk.util.StringUtils;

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

public class KeyUtil {

  public static PublicKey loadPublicKey(String algorithm, InputStream is)
      throws NoSuchAlgorithmException, Exception {
    KeyFactory kf = KeyFactory.getInstance(algorithm);
    StringWriter writer = new StringWriter();
    Reader reader = new InputStreamReader(is);
    StreamUtil.copy(reader, writer);
    // The stream text goes to Base64.decode as-is; this method strips no headers or markers.
    byte[] data = Base64.decode(writer.toString().getBytes());
    X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
    return kf.generatePublic(spec);
  }

  public static Certificate loadCertificate(InputStream is) throws Exception {
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    return cf.generateCertificate(is);
  }

  public static PrivateKey loadPrivateKey(String algorithm, InputStream is)
      throws NoSuchAlgorithmException, Exception {
    PrivateKey privateKey = null;
    // A null stream or empty algorithm yields null instead of throwing, unlike loadPublicKey.
    if (is != null && !StringUtils.isEmpty(algorithm)) {
      KeyFactory kf = KeyFactory.getInstance(algorithm);
      byte[] data = Base64.decode(StreamUtil.readToString(is).getBytes());
      PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(data);
      privateKey = kf.generatePrivate(spec);
    }
    return privateKey;
  }
}
