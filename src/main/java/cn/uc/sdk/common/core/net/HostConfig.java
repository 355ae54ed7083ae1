package cn.uc.sdk.common.core.net;

// SDK 服务器地址, 系统属性 uc.sdk.host 设置时以它为准
public class HostConfig {
	private static String host;

	public static void setHost(String value) {
		host = value;
	}

	public static String getHost() {
		return System.getProperty("uc.sdk.host", host);
	}
}
