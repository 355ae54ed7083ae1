package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 检查更新请求
 */
public class UpdateInfoReq {

	private UpdateDownInfo xUpdateInfo;

	public void setxUpdateInfo(UpdateDownInfo xUpdateInfo) {
		this.xUpdateInfo = xUpdateInfo;
	}
}
