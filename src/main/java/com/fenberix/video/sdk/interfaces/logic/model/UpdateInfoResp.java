package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 检查更新返回
 */
public class UpdateInfoResp {

	private UpdateDownReturnInfo xUpdateDown;

	public UpdateDownReturnInfo getxUpdateDown() {
		return xUpdateDown;
	}
}
