package com.priteria.integration.sdk;

import android.util.Log;

import com.android.GameLua.GameLua;

import java.util.Map;

public class JniAssistant {
	public static native void channelCallback(String actionName, Map<String, String> arguments);

	public static native void channelSetMethod(String method);

	public static native void channelSetClassName(String className);
	
	public static native void AisleCallback(String actionName,Map<String, String> arguments);
	
	public static void actionExcute(final String action,final Map<String, String> parameters){
		if (GameLua.getCocos2dxActivity() != null) {
			GameLua.getCocos2dxActivity().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					channelCallback(action, parameters);
				}
			});
		} else {
			Log.e("JniAssistant","GameLua.getCocos2dxActivity() return null");
		}
	}
}
