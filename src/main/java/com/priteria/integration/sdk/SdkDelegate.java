package com.priteria.integration.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class SdkDelegate {

	protected Cocos2dxActivity mActivity;
	
	protected Context mContext;

	public final void onCreate(Cocos2dxActivity activity) {
		mActivity = activity;
		mContext = activity.getBaseContext();
		if (!initSDK()) {
			Log.e(TAG, "initSDK fail!");
		}
	}

	protected abstract boolean initSDK();
	
	public abstract void execute(String action, Map<String, String> parameters);
	
	public void onDestroy() {}

	public void onPause() {}

	public void onResume() {}

	public void onStop() {}

	public void onRestart() {

	}

	public void onExit() {
	}

	public void onStart() {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
	}
	private static String TAG = SdkDelegate.class.getSimpleName();
}
