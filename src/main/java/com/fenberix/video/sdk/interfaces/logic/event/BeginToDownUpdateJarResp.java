/*
 * Carries the result of a jar download back to the main-thread handler: a result code that picks
 * the handling branch, plus the download info that was requested, so the handler can find the
 * file.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.ResultCodes;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 *开始下载更新的返回结果
 */
public class BeginToDownUpdateJarResp {
	
	/**
	 * The response handler switches on this value, so it must be set before posting; switching on
	 * a null enum value throws a NullPointerException.
	 */
	private ResultCodes resultCode;
    private UpdateDownReturnInfo updateDownReturnInfo;	
    
    
	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}
	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
	public ResultCodes getResultCode() {
		return resultCode;
	}
	public void setResultCode(ResultCodes resultCode) {
		this.resultCode = resultCode;
	}
	
	
	
	
}
