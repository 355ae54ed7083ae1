package cn.uc.gamesdk.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.uc.sdk.core.security.KeyLoader;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class SecurityUtilTest {
	@Test
	public void decryptWithKeyBReadsWhatEncryptWrote() {
		String text = "<project ve=\"3.5.0\"/>";
		byte[] sealed = SecurityUtil.encrypt(text);

		assertFalse(new String(sealed).contains("project"));
		assertEquals(text, SecurityUtil.decryptWithKeyB(sealed));
	}

	@Test
	public void loadCertificateReadsAnX509Certificate() throws Exception {
		byte[] pem = ("-----BEGIN CERTIFICATE-----\n"
			+ "MIIBbzCCARWgAwIBAgIURfvLzkGqQutf0QsKC5OVislfWJMwCgYIKoZIzj0EAwIw\n"
			+ "DDEKMAgGA1UEAwwBdDAgFw0yNjEyMTEyMDA2NTVaGA8yMTI2MTExNzIwMDY1NVow\n"
			+ "DDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABC8T6Lf3Gv3t\n"
			+ "cDl01uVfGxczShjSnx/pS4NEpaaEYXCH0IikeqxF8Ik3WjAhn7tzfeneVP2iXnnA\n"
			+ "nKgOsKr3yG6jUzBRMB0GA1UdDgQWBBQ2WTUM8UUwJS1x37kk79X1y/5TODAfBgNV\n"
			+ "HSMEGDAWgBQ2WTUM8UUwJS1x37kk79X1y/5TODAPBgNVHRMBAf8EBTADAQH/MAoG\n"
			+ "CCqGSM49BAMCA0gAMEUCIQCgMcuVoES0l06LxJYLu/5l3endqrW4AC4mRkSC8o0G\n"
			+ "zQIgIsy+vVDaB2ftjbwfE0R9jRi+bpQ7QAhOF2tSx6VQwi0=\n"
			+ "-----END CERTIFICATE-----").getBytes();

		assertEquals("CN=t", ((X509Certificate) KeyUtil.loadCertificate(new ByteArrayInputStream(pem)))
				.getSubjectX500Principal().getName());
		assertEquals("CN=t", ((X509Certificate) KeyLoader.loadCertificate(new ByteArrayInputStream(pem)))
				.getSubjectX500Principal().getName());
	}
}
