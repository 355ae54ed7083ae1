package cn.uc.sdk.core.security;

public interface Signer {
	String sign(String data, String privateKeyPem) throws Exception;

	boolean verify(String data, String sign, String publicKeyPem) throws Exception;
}
