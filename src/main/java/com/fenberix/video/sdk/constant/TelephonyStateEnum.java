package com.fenberix.video.sdk.constant;

/**
 * 电话状态
 */
public enum TelephonyStateEnum {
	/** 去电 */
	OUTCALL,
	/** 挂断 */
	RINGOFF,
	/** 来电 */
	INCALL
}
