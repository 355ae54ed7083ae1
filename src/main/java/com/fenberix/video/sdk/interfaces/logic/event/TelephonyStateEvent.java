package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.TelephonyStateEnum;

/**
 * 电话状态改变事件
 */
public class TelephonyStateEvent {

	private TelephonyStateEnum telephonyStateEnum;

	public TelephonyStateEvent(TelephonyStateEnum telephonyStateEnum) {
		this.telephonyStateEnum = telephonyStateEnum;
	}

	public TelephonyStateEnum getTelephonyStateEnum() {
		return telephonyStateEnum;
	}
}
