package com.fenberix.video.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenberix.video.sdk.interfaces.logic.LiveSdkProxy;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsManager;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.storage.DeviceInfoUtil;

import de.greenrobot.event.EventBus;

/**
 * 语音SDK入口：检查插件更新，加载插件，并把插件返回的消息转给回调接口
 */
public class FenberixVideoTroops {

	/** 登录返回：arg1为result（0成功），obj为fenberixId（Long，失败时为null），data中KEY_MSG为说明 */
	public static final int MSG_LOGIN_RESP = 1;
	/** 退出返回：arg1为result，data中KEY_MSG为说明 */
	public static final int MSG_LOGOUT_RESP = 2;
	/** 上传语音返回：arg1为result，obj为voiceUrl（String），data中KEY_MSG为说明（失败时不可为空），
	 * KEY_VOICE_DURATION（long）、KEY_FILE_PATH、KEY_EXPAND为上传请求的值 */
	public static final int MSG_UPLOAD_VOICE_MESSAGE_RESP = 3;
	/** 语音留言通知：obj为VoiceMessageNotify */
	public static final int MSG_VOICE_MESSAGE_NOTIFY = 4;

	public static final String KEY_MSG = "msg";
	public static final String KEY_VOICE_DURATION = "voiceDuration";
	public static final String KEY_FILE_PATH = "filePath";
	public static final String KEY_EXPAND = "expand";

	/** 检查更新时是否显示进度框 */
	public static boolean isCloseProgressDialog;

	private static FenberixVideoTroops instance;

	private Activity activity;
	private String appId;
	private VideoTroopsRespondListener listener;
	private boolean verbose;
	private boolean testMode;
	private LiveSdkProxy liveSdkProxy;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case MSG_LOGIN_RESP:
				listener.onLoginResp(msg.arg1, data.getString(KEY_MSG), (Long) msg.obj);
				break;
			case MSG_LOGOUT_RESP:
				listener.onLogoutResp(msg.arg1, data.getString(KEY_MSG));
				break;
			case MSG_UPLOAD_VOICE_MESSAGE_RESP:
				listener.onUploadVoiceMessageResp(msg.arg1, data.getString(KEY_MSG), (String) msg.obj,
						data.getLong(KEY_VOICE_DURATION), data.getString(KEY_FILE_PATH), data.getString(KEY_EXPAND));
				break;
			case MSG_VOICE_MESSAGE_NOTIFY:
				listener.onVoiceMessageNotify((VoiceMessageNotify) msg.obj);
				break;
			}
		}
	};

	private FenberixVideoTroops(Activity activity, String appId, VideoTroopsRespondListener listener, boolean verbose, boolean testMode) {
		this.activity = activity;
		this.appId = appId;
		this.listener = listener;
		this.verbose = verbose;
		this.testMode = testMode;
		DeviceInfoUtil.appId = appId;
		//等待更新检查的结果
		EventBus.getDefault().register(this);
		VideoTroopsManager.getInstance().init(activity, testMode);
		VideoTroopsManager.getInstance().startService(null);
	}

	public static FenberixVideoTroops getInstance(Activity activity, String appId, VideoTroopsRespondListener listener, boolean verbose, boolean testMode) {
		if (instance == null) {
			instance = new FenberixVideoTroops(activity, appId, listener, verbose, testMode);
		}
		return instance;
	}

	/**
	 * 更新检查结束（无论结果如何），加载SDK
	 */
	public void onEventMainThread(UpdateSuccessEvent event) {
		EventBus.getDefault().unregister(this);
		liveSdkProxy = new LiveSdkProxy(activity, handler, appId, verbose, testMode);
		listener.initComplete();
	}

	/**
	 * 登录，在SDK加载完成（initComplete）之后调用
	 */
	public void login(String token, boolean producerAuth, byte connMode, int permission) {
		liveSdkProxy.loginWithOptions(token, producerAuth, connMode, permission);
	}

	public void logout() {
		liveSdkProxy.logout();
	}

	/**
	 * 上传语音留言，expand随语音留言发给其他成员
	 */
	public void uploadVoiceMessage(String filePath, long voiceDuration, String expand) {
		liveSdkProxy.uploadVoiceMessage(filePath, voiceDuration, expand);
	}
}
