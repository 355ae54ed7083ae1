/*
 * Stand-in for the vendor's voice plugin (com.fenberix.video.troops.sdk.VideoTroopsSdk in the bundled
 * plugin file, which LiveSdkProxy loads with a DexClassLoader). It talks to the stand-in voice server
 * (VoiceServer) and answers through the Handler it was given, with FenberixVideoTroops's message codes.
 * Another member of the room is simply another instance, logged in with its own token.
 */
package com.fenberix.video.troops.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VideoTroopsSdk {
	private final Handler handler;

	public VideoTroopsSdk(Context context, Handler handler, String sdkKey, boolean verbose, boolean testMode) {
		this.handler = handler;
	}

	public Object getInstance() {
		return this;
	}

	public void login(String token, boolean producerAuth, byte connMode, int permission) {
		Long id = VoiceServer.login(this, token);
		Message msg = handler.obtainMessage(FenberixVideoTroops.MSG_LOGIN_RESP, id == null ? 1 : 0, 0, id);
		msg.getData().putString(FenberixVideoTroops.KEY_MSG, id == null ? "token is empty" : "ok");
		msg.sendToTarget();
	}

	public void logout() {
		boolean out = VoiceServer.logout(this);
		Message msg = handler.obtainMessage(FenberixVideoTroops.MSG_LOGOUT_RESP, out ? 0 : 1, 0);
		msg.getData().putString(FenberixVideoTroops.KEY_MSG, out ? "ok" : "not logged in");
		msg.sendToTarget();
	}

	public void uploadVoiceMessage(String filePath, long voiceDuration, String expand) {
		String url = null;
		String error = null;
		try {
			url = VoiceServer.upload(this, Files.readAllBytes(Paths.get(filePath)), voiceDuration, expand);
		} catch (IOException e) {
			error = e.toString();
		}
		Message msg = handler.obtainMessage(FenberixVideoTroops.MSG_UPLOAD_VOICE_MESSAGE_RESP, error == null ? 0 : 1, 0, url);
		Bundle data = msg.getData();
		data.putString(FenberixVideoTroops.KEY_MSG, error);
		data.putLong(FenberixVideoTroops.KEY_VOICE_DURATION, voiceDuration);
		data.putString(FenberixVideoTroops.KEY_FILE_PATH, filePath);
		data.putString(FenberixVideoTroops.KEY_EXPAND, expand);
		msg.sendToTarget();
	}

	/** A voice message that another member of the room sent. */
	void voiceMessage(Long fenberixId, String voiceUrl, long voiceTime, String expand) {
		VoiceMessageNotify notify = new VoiceMessageNotify();
		notify.setFenberixId(fenberixId);
		notify.setVoiceUrl(voiceUrl);
		notify.setVoiceTime(voiceTime);
		notify.setExpand(expand);
		handler.obtainMessage(FenberixVideoTroops.MSG_VOICE_MESSAGE_NOTIFY, notify).sendToTarget();
	}
}
