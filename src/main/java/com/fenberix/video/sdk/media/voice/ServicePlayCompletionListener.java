/*
 * Completion handler for a normal playAudio run. It resets the player, clears the service's file
 * path and pending listener, then calls the listener captured at play time.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.MediaPlayer;

import android.util.Log;

class ServicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

	private final VoicePlayCompletionListener listener;

	final AudioAmrFilePlayService service;

	ServicePlayCompletionListener(AudioAmrFilePlayService service, final VoicePlayCompletionListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("AudioAmrFilePlayService", "播放完毕");
		mp.stop();
		mp.reset();
		service.filePath = null;
		// Clearing oldListener first stops a later stopAudio from reporting this clip a second
		// time.
		service.oldListener = null;
		if (listener != null) {
			listener.playCompletion();
		}
	}

}
