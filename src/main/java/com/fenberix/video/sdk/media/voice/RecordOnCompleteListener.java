package com.fenberix.video.sdk.media.voice;

/**
 * 录音完成监听
 */
public interface RecordOnCompleteListener {

    /**
     * 录音结束
     * @param voiceData 录音数据，录音太短时为null
     * @param voiceDuration 录音时长(毫秒)
     * @param filePath 录音文件路径
     */
    void onComplete(byte[] voiceData, long voiceDuration, String filePath);

    /**
     * 达到最长录音时间
     */
    void onMaxDuration();
}
