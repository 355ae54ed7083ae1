/*
 * Plain holder for one received chat message, voice or text as set by messageType, with every
 * other detail kept as a string; toString joins all six fields into one line.
 */
package com.priteria.sdk.yunwa;

/**
 * 接收到的消息信息对象
 */
public class ChatMessage {
    
    /**
     * Stays null until set, and toString then prints null for it, as it does for each unset field.
     */
    private MessageType messageType;
    private String voiceUrl;
    private String fenberixId;
    private String voiceFilePath;
    /**
     * The duration is stored as text, not as a number, so no unit conversion happens in this
     * class.
     */
    private String voiceDuration;
    private String text;
    
    @Override
	public String toString() {
		return "ChatMessage [messageType=" + messageType + ", voiceUrl="
				+ voiceUrl + ", fenberixId=" + fenberixId + ", voiceFilePath="
				+ voiceFilePath + ", voiceDuratioin=" + voiceDuration
				+ ", text=" + text + "]";
	}

	public MessageType getMessageType() {
        return messageType;
    }
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
    public String getVoiceUrl() {
        return voiceUrl;
    }
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
    public String getFenberixId() {
        return fenberixId;
    }
    public void setFenberixId(String fenberixId) {
        this.fenberixId = fenberixId;
    }
    public String getVoiceFilePath() {
        return voiceFilePath;
    }
    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }
    public String getVoiceDuration() {
        return voiceDuration;
    }
    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
}
