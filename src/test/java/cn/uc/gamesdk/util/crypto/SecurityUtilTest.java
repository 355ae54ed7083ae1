package cn.uc.gamesdk.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SecurityUtilTest {
	@Test
	public void decryptWithKeyBReadsWhatEncryptWrote() {
		String text = "<project ve=\"3.5.0\"/>";
		byte[] sealed = SecurityUtil.encrypt(text);

		assertFalse(new String(sealed).contains("project"));
		assertEquals(text, SecurityUtil.decryptWithKeyB(sealed));
	}
}
