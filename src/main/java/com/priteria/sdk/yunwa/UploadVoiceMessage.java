package com.priteria.sdk.yunwa;

/**
 * 上传语音消息成功的返回信息对象
 */
public class UploadVoiceMessage {
    
    private String filePath;
    private String expand;
    private String voiceDuration;
    private String voiceUrl;
    private String msg;
    
    @Override
    public String toString() {
        return "UploadVoiceMessage [filePath=" + filePath + ", expand="
                + expand + ", voiceDuration=" + voiceDuration
                + ", voiceUrl=" + voiceUrl + ", msg=" + msg + "]";
    }

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getExpand() {
        return expand;
    }
    public void setExpand(String expand) {
        this.expand = expand;
    }
    public String getVoiceDuration() {
        return voiceDuration;
    }
    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
    public String getVoiceUrl() {
        return voiceUrl;
    }
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
