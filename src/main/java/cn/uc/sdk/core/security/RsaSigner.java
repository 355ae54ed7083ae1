/*
 * Signs and verifies UTF-8 text with RSA keys supplied as Base64 key text, loading the key through
 * KeyLoader on every call.
 */
package cn.uc.sdk.core.security;

import cn.uc.gamesdk.util.crypto.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

public class RsaSigner implements Signer {
	public static final String ALGORITHM = "";

	/**
	 * The private key text is decoded as PKCS#8, and the raw signature bytes are returned
	 * Base64-encoded.
	 */
	@Override
	public String sign(String data, String privateKeyPem) throws Exception {
        InputStream pkIn = new ByteArrayInputStream(privateKeyPem.getBytes());
        PrivateKey privateKey = KeyLoader.loadPrivateKey("RSA", pkIn);
        Signature sig = Signature.getInstance(ALGORITHM);
        sig.initSign(privateKey);
        sig.update(data.getBytes("utf-8"));
        byte[] signature = sig.sign();
        return new String(Base64.encode(signature));
	}

    /**
     * sign must be Base64 text in the form that sign() returns, and data must match the signed
     * text exactly, because both methods encode it as UTF-8.
     */
    @Override
    public boolean verify(String data, String sign, String publicKeyPem) throws Exception {
        InputStream pkIn = new ByteArrayInputStream(publicKeyPem.getBytes());
        PublicKey pk = KeyLoader.loadPublicKey("RSA", pkIn);
        byte[] signatureBytes = Base64.decode(sign.getBytes());
        Signature sig = Signature.getInstance(ALGORITHM);
        sig.initVerify(pk);
        sig.update(data.getBytes("utf-8"));
        return sig.verify(signatureBytes);    
    }

}
