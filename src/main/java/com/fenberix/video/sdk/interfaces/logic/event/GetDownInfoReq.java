package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;

/**
 * 获取下载信息的请求
 */
public class GetDownInfoReq {

	private JsonReqRespObj jsonReqRespObj;

	public JsonReqRespObj getJsonReqRespObj() {
		return jsonReqRespObj;
	}
	public void setJsonReqRespObj(JsonReqRespObj jsonReqRespObj) {
		this.jsonReqRespObj = jsonReqRespObj;
	}
}
