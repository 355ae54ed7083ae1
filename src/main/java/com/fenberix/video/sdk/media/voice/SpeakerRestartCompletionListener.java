/*
 * Completion handler set after the proximity sensor restarts playback on the speaker. It resets
 * the player, clears the service's file path, and calls and clears the service's pending listener.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.MediaPlayer;

import android.util.Log;

class SpeakerRestartCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioAmrFilePlayService service;

	SpeakerRestartCompletionListener(AudioAmrFilePlayService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("AudioAmrFilePlayService", "播放完毕");
		mp.stop();
		mp.reset();
		service.filePath = null;
		if (service.oldListener != null) {
			service.oldListener.playCompletion();
		}
		service.oldListener = null;
	}

}
