package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 本地保存的更新信息
 */
public class LocalStroeUpdateInfo {

	private String verSionName;
	private Integer verSionNumber;
	private String updateUrl;

	public String getVerSionName() {
		return verSionName;
	}
	public void setVerSionName(String verSionName) {
		this.verSionName = verSionName;
	}
	public Integer getVerSionNumber() {
		return verSionNumber;
	}
	public void setVerSionNumber(Integer verSionNumber) {
		this.verSionNumber = verSionNumber;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
