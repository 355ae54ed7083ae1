package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 语音留言消息通知
 */
public class VoiceMessageNotify {

	/** 语音时长(毫秒) */
	private long voiceTime;
	/** 语音地址 */
	private String voiceUrl;
	/** 发送者ID */
	private Long fenberixId;
	/** 扩展信息 */
	private String expand;

	public long getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	public String getExpand() {
		return expand;
	}
	public void setExpand(String expand) {
		this.expand = expand;
	}

	@Override
	public String toString() {
		return "VoiceMessageNotify [voiceTime=" + voiceTime + ", voiceUrl="
				+ voiceUrl + ", fenberixId=" + fenberixId + ", expand=" + expand + "]";
	}
}
