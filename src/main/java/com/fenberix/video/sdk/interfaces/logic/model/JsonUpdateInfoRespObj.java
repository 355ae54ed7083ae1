package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 检查更新返回的json对象
 */
public class JsonUpdateInfoRespObj {

	/** 命令ID */
	private int cmd;
	private UpdateInfoResp obj;

	public UpdateInfoResp getOBJ() {
		return obj;
	}
}
