package com.fenberix.video.sdk.interfaces.config;

import com.fenberix.video.sdk.interfaces.storage.StringUtil;
import com.fenberix.video.sdk.interfaces.update.DefaultUpdateConfig;
import com.fenberix.video.sdk.interfaces.update.UpdateConfig;

/**
 * SDK配置
 */
public class SdkConfig {

	private static SdkConfig instance;

	private UpdateConfig config;

	private boolean testMode;

	private SdkConfig() {
	}

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/**
	 * 初始化
	 * @param testMode 是否测试模式
	 */
	public void init(boolean testMode) {
		this.testMode = testMode;
		config = new DefaultUpdateConfig();
	}

	public UpdateConfig getConfig() {
		return config;
	}

	public String getVersionDesc() {
		return testMode ? "(测试模式)" : "(正式模式)";
	}

	public String getUpdateUrl() {
		//系统属性fenberix.update.url可指定检查更新的地址
		String url = System.getProperty("fenberix.update.url");
		return StringUtil.isNotEmpty(url) ? url : config.getUpdateUrl();
	}

	public String getBaseDir() {
		return config.getBaseDir();
	}

	public String getJarDir() {
		return config.getJarDir();
	}

	public String getSigDir() {
		return config.getSigDir();
	}

	public String getUpdateInfoDir() {
		return config.getUpdateInfoDir();
	}

	public String getVersionInfoFileName() {
		return config.getVersionInfoFileName();
	}
}
