package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 检查更新时上报的终端信息
 */
public class UpdateDownInfo {

	private Integer appid;
	private String phone_uuid;
	private Byte terminal_type;
	private Short terminal_version;
	private Short version;
	private Byte cpu;
	private String manufacturer;
	private String mobile_type;
	private String imei;
	private String display;
	private Integer gameId;

	public void setAppid(Integer appid) {
		this.appid = appid;
	}
	public void setPhone_uuid(String phone_uuid) {
		this.phone_uuid = phone_uuid;
	}
	public void setTerminal_type(Byte terminal_type) {
		this.terminal_type = terminal_type;
	}
	public void setTerminal_version(Short terminal_version) {
		this.terminal_version = terminal_version;
	}
	public void setVersion(Short version) {
		this.version = version;
	}
	public void setCpu(Byte cpu) {
		this.cpu = cpu;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}
}
