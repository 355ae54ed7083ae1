package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 服务器返回的插件下载信息
 */
public class UpdateDownReturnInfo {

	/** 插件文件名 */
	private String file_info;
	/** 下载地址 */
	private String file_url;
	/** 版本号 */
	private Integer version;
	/** 0为可选安装，1为强制安装 */
	private Integer force;

	public String getFile_info() {
		return file_info;
	}
	public void setFile_info(String file_info) {
		this.file_info = file_info;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	public Integer getForce() {
		return force;
	}

	@Override
	public String toString() {
		return "UpdateDownReturnInfo [file_info=" + file_info + ", file_url="
				+ file_url + ", version=" + version + ", force=" + force + "]";
	}
}
