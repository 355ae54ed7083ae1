package com.priteria.integration.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.priteria.integration.sdk.module.YunwaSDK;

import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Transition {
	public static final int MSG_EXECUTE_ACTION = 99;
	
	private static class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_EXECUTE_ACTION) {
				Map<String, String> parameters = (Map<String, String>) msg.obj;
				String action = parameters.get("action");
				if(parameters.get("clazz")!=null && parameters.get("clazz").equals("yunwa")){
					YunwaSDK.getInstance().execute(action, parameters);
				}				
				if (mThiz.mDelegate != null) {
					Log.d(TAG,"execute action [" + action + "]");
					mThiz.mDelegate.execute(action, parameters);
				} else {
					Log.d(TAG, "SdkDelegate is null!");
				}
			} else {
				Log.e(TAG, "ignore unknown message!");
			}
		}
	}

	private MyHandler mHandler = new MyHandler();

	private Cocos2dxActivity mActivity;

	private SdkDelegate mDelegate;

	private static Transition mThiz;

	private Transition() {
		Log.e(TAG, "classname="+getClass().getName());
		JniAssistant.channelSetClassName(getClass().getName());
		JniAssistant.channelSetMethod("execute");
	}

	public static Transition instance() {
		if (mThiz == null) {
			mThiz = new Transition();
		}
		return mThiz;
	}

	public void onCreate(Cocos2dxActivity activity) {
		mActivity = activity;
	}
	
	public void onDestroy() {
		if (mDelegate != null) {
			mDelegate.onDestroy();
			mDelegate = null;
		}
		YunwaSDK.getInstance().onDestroy();
		mHandler = null;
		mActivity = null;
	}

	public void onExit() {
		if (mDelegate != null) {
			mDelegate.onExit();
		}
	}

	public void onPause() {
		if (mDelegate != null) {
			mDelegate.onPause();
		}
	}

	public void onResume() {
		if (mDelegate != null) {
			mDelegate.onResume();
		}
	}

	public void onStop() {
		if (mDelegate != null) {
			mDelegate.onStop();
		}
	}

	public void onRestart() {
		if (mDelegate != null) {
			mDelegate.onRestart();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if (mDelegate != null) {
			mDelegate.onActivityResult(requestCode, resultCode, data);
		}
	}

	public SdkDelegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(SdkDelegate sdk) {
		mDelegate = sdk;
		if (mDelegate != null) {
			mDelegate.onCreate(mActivity);
		}
	}

	public void onStart() {
		if (mDelegate != null) {
			mDelegate.onStart();
		}
	}

	private static String TAG = Transition.class.getSimpleName();

	private static void printParameters(Map<String, String> parameters, String action) {
		if (parameters != null) {
			Iterator<Map.Entry<String, String>> i = parameters.entrySet().iterator();
			Log.e(TAG, "============="+action+"===============");
			while (i.hasNext()) {
				Map.Entry<String, String> entry = i.next();
				String key = entry.getKey();
				String value = entry.getValue();
				Log.e(TAG, key + "=" + value);
			}
			Log.e(TAG, "============="+action+"===============");
		} else {
			Log.e(TAG, action + " : arguments is empty!");
		}
	}

	public static void execute(Map<String, String> parameters) {
		if (parameters != null) {
			String action = parameters.get("action");
			printParameters(parameters, action);
		} else {
			Log.e(TAG, "parameters is null!");
		}
		Message msg = Message.obtain();
		msg.obj = parameters;
		msg.what = MSG_EXECUTE_ACTION;
		mThiz.mHandler.sendMessage(msg);
	}
}
