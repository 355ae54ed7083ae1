package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 请求与返回的json对象
 */
public class JsonReqRespObj {

	/** 命令ID */
	private int cmd;
	private Object obj;

	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
}
