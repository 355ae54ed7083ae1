package com.fenberix.video.sdk.media.voice;

/**
 * 播放完成监听
 */
public interface VoicePlayCompletionListener {

    void playCompletion();
}
