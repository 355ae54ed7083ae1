/*
 * Bridges a host layer to a voice-messaging SDK. The host calls execute with an action name and a
 * parameter map, and execute dispatches to recording, login and playback routines; results go back
 * to the host through a reflectively resolved actionExcute method on a JniAssistant class.
 * onCreate must run before any action, because it resolves that method, creates the SDK and the
 * record and play services, and attaches the recording overlay. SDK results reach
 * dealReturnMsgHandler, which stores received or uploaded voice messages in voiceList under an
 * increasing voiceId and reports each one to the host; the host later passes that id back to play
 * the message.
 */
package com.priteria.sdk.yunwa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunwasdk.R;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YunWaVoiceSDK {
	/**
	 * Created lazily by getInstance, but the constructor is also public, so other instances can
	 * exist alongside this one.
	 */
	public static YunWaVoiceSDK instance = null;

	private View ll_record_voice_state;
	private TextView txt_record_time;
	private ImageView iv_talk_single_state;
	private AnimationDrawable record_stae_anim;
	/**
	 * Seconds left on the overlay; startRecord and stopRecord reset it to 60, and
	 * dealCountTimeHandler decrements it.
	 */
	private int countTime; // 录音倒计时
	private final String TAG = "XX";
	public Activity mActivity = null;
	/**
	 * Both reflection targets are set in onCreate; if the lookup throws, they stay null and the
	 * exception is only printed.
	 */
	Class<?> jniAssistantClass  = null;
	Method actionExcute = null;
	private AudioAmrFileRecordService audioAmrFileRecordService;
	private AudioAmrFilePlayService audioAmrFilePlayService;
	/**
	 * Time of the last "too short" toast, so that toast appears at most once per 1000 ms.
	 */
	private long downTimes = 0;
	/**
	 * Static and pre-incremented in addVoiceItem, so ids start at 1 and keep increasing across
	 * instances.
	 */
	private static int voiceId = 0;
	private Map<Integer, ChatMessage> voiceList = new HashMap<Integer, ChatMessage>();
	/**
	 * JSON built by login and sent with each upload; it stays null until login has run.
	 */
	private String userInfo =null;
	public boolean isLogin = false;
	private FenberixVideoTroops fenberixVideoTroops;
	/**
	 * 语音时间
	 */
	private long mVoiceDuration;
	

	/**
	 * Set by onMaxDuration; stopRecord then skips stopping the recorder, which has already reached
	 * its limit, and clears the flag.
	 */
	protected boolean isMaxDuration;

	protected boolean isUploadVoice;

	public static YunWaVoiceSDK getInstance() {
		if (instance == null) {
			instance = new YunWaVoiceSDK();
		}
		return instance;
	}
	private VideoRespondListenerImpl videoRespondListenerImpl = new VideoRespondListenerImpl();

	public YunWaVoiceSDK() {
		super();
	}

	/**
	 * Stores the message under a new id and reports it to the host as a map with msgType
	 * "gang_voice", sent with the action name "yunwa_login". The duration loses its final
	 * character, so it must be non-empty; for example, a four-character string is sent as its
	 * first three characters.
	 */
	private void addVoiceItem(ChatMessage chatMessage,String expand) {
		voiceList.put(++voiceId, chatMessage);
		
		String duration = chatMessage.getVoiceDuration();
		Map<String, String> result = new HashMap<String, String>();
		result.put("voiceId", String.valueOf(voiceId));
		result.put("name", chatMessage.getFenberixId());
		result.put("duration", duration.substring(0, duration.length()-1));
		result.put("userInfo", expand);
		result.put("msgType", "gang_voice");
		actionExcute("yunwa_login", result);
	}

	public void onCreate(Activity activity) {
		mActivity = activity;
		try {
			jniAssistantClass = Class.forName("com.priteria.integration.sdk.JniAssistant");
			actionExcute = jniAssistantClass.getMethod("actionExcute", String.class, Map.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化SDK主要信息
		fenberixVideoTroops = FenberixVideoTroops.getInstance(mActivity, "1001", videoRespondListenerImpl, false,
				false);
		//语音服务初始化
		audioAmrFileRecordService = new AudioAmrFileRecordService(mActivity);
		// The overlay is added on top of the activity's existing content, centred at the bottom
		// and lifted 200 pixels.
		audioAmrFilePlayService = new AudioAmrFilePlayService(null);
		ll_record_voice_state = LayoutInflater.from(mActivity)
				.inflate(R.layout.ll_record_state, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
		params.bottomMargin = 200;
		mActivity.addContentView(ll_record_voice_state, params);
		txt_record_time = (TextView) ll_record_voice_state.findViewById(R.id.live_sdk_txt_record_time);
		iv_talk_single_state = (ImageView) ll_record_voice_state
				.findViewById(R.id.live_sdk_iv_talk_single_state);
		// One AnimationDrawable is loaded here and reused for every recording.
		record_stae_anim = (AnimationDrawable) ll_record_voice_state
				.getResources().getDrawable(R.drawable.live_sdk_record_state_anim);
	}

	/**
	 * isLogin is public and is never set in this class, so logout happens only if a caller has set
	 * it.
	 */
	public void onDestroy() {
		if(isLogin){
			Log.e(TAG, "退出登陆");
			fenberixVideoTroops.logout();
		}
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onExit() {
	}

	public void onStart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The action must be non-null, and any unrecognised action is ignored. params is read only by
	 * login and clcikVoiceBtn, and playVoice and stopVoice only log.
	 */
	public void execute(String action, Map<String, String> params) {
		if (action.equals("yunwa_startRecord")) {
			startRecord();
		} else if (action.equals("yunwa_stopRecord")) {
			stopRecord();
		} else if (action.equals("yunwa_playVoice")) {
			playVoice();
		} else if (action.equals("yunwa_stopVoice")) {
			stopVoice();
		} else if(action.equals("yunwa_login")) {
			login(params);
		} else if(action.equals("yunwa_clcikVoiceBtn")) {
			clcikVoiceBtn(params);
		}
	}

	/**
	 * Toggles playback for one stored message: if audio is playing it stops, otherwise it plays
	 * the cached .amr file or downloads it first. params must hold a numeric voiceId issued by
	 * addVoiceItem.
	 */
	private void clcikVoiceBtn(Map<String, String> params) {
		ChatMessage message = voiceList.get(Integer.parseInt(params.get("voiceId")));
		String voiceUrl = message.getVoiceUrl();
		 Log.e(TAG, "voiceUrl = " + voiceUrl);
		if(voiceUrl == null || voiceUrl.trim().length() == 0){
			return;
		}
		if (!audioAmrFilePlayService.isPlaying()) {
			// The cache file name comes from the URL, so every click on the same message resolves
			// to the same path.
			String filePath = DemoConstants.voice_path + File.separator + FileUtil.getNewFileNameByUrl(voiceUrl)
					+ ".amr";
			File file = new File(filePath);
			if (file.exists()) {
				audioAmrFilePlayService.playAudio(filePath, new VoicePlayCompletionListener() {

					@Override
					public void playCompletion() {
						
					}
				});
				
			} else {

				// The download runs on its own thread, and its result arrives in
				// onDownloadFinished.
				new FileDownloadThread("1", voiceUrl, filePath, new OnDownloadListener() {

					@Override
					public void onDownloadProgress(String fileId, int totalSize, int downloadedSize, int callback) {

					}

					@Override
					public void onDownloadFinished(int state, String fileId, String filePath, int callback) {
						// State 1 means success; any other state is treated as failure.
						switch (state) {
						case 1: // 下载成功
							Log.d(TAG, "语音留言下载成功：" + filePath);
							audioAmrFilePlayService.playAudio(filePath, new VoicePlayCompletionListener() {

								@Override
								public void playCompletion() {
				
								}
							});
							break;
						default:
							Log.d(TAG, "语音留言下载失败：" + filePath);
							// The file is deleted on failure because a click checks only that the
							// file exists, and a partial file would otherwise be played.
							FileUtil.deleteDownloadFile(filePath);
							break;
						}
					}

				}, 0).start();
			}
		} else {
			audioAmrFilePlayService.stopAudio();
		}
	}

	/**
	 * Any exception, including the one from a null method after a failed lookup, is printed and
	 * swallowed, so the host simply gets no callback.
	 */
	private void actionExcute(String action, Map<String, String> params){
		try {
			actionExcute.invoke(jniAssistantClass, action, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With Android's JSONObject, putting a null value removes the key, so any missing name, job or
	 * uid is left out of userInfo. If building the JSON throws, userInfo keeps its old value, and
	 * the SDK login still uses params' "id".
	 */
	public void login(Map<String, String> params){
		Log.e(TAG, "login");
		String userName = params.get("userName");
		String userJob = params.get("userJob");
		String uid = params.get("uid");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName);
			obj.put("userJob", userJob);
			obj.put("uid", uid);
			userInfo = obj.toString();
		} catch (Exception e) {
		}
		//用户登录
		fenberixVideoTroops.login(params.get("id"), false, (byte) 0, 0);
	}

	// 停止播放语音
	private void stopVoice() {
		Log.e(TAG, "stopVoice");
	}

	// 播放语音
	private void playVoice() {
		Log.e(TAG, "playVoice");
	}

	// 停止录音
	private void stopRecord() {
		// Hides the overlay, stops the countdown and the animation, and resets the counter so the
		// next recording starts clean.
		Log.e(TAG, "stopRecord");
		ll_record_voice_state.setVisibility(View.GONE);
		dealCountTimeHandler.removeMessages(0);
		countTime = 60;
		// 停止播放动画
		record_stae_anim.stop();
		Log.d(TAG, "离开");
		if (!isMaxDuration) {
			audioAmrFileRecordService.stopRecord();
		}
		isMaxDuration = false;
	}
	
	// 开始录音
	private void startRecord() {
		// Any earlier countdown messages and any recording are stopped first, so only one tick
		// chain and one recorder run at a time.
		Log.e(TAG, "startRecord");
		ll_record_voice_state.setVisibility(View.VISIBLE);
		iv_talk_single_state.setImageDrawable(record_stae_anim);
		countTime = 60;
		dealCountTimeHandler.removeMessages(0);
		dealCountTimeHandler.sendEmptyMessage(0);
		record_stae_anim.start();
		audioAmrFileRecordService.stopRecord();
		// 开始录制语音，限制时间为1分钟
		audioAmrFileRecordService.startRecord(DemoConstants.voice_path, mRecordOnCompleteListener, 1000, 1000 * 60);
	}

	/**
	 * 录音的回调方法
	 */
	private RecordOnCompleteListener mRecordOnCompleteListener = new RecordOnCompleteListener() {

		// Empty audio data counts as a recording that was too short and is dropped. A missing file
		// path is shown as an upload failure, and anything else is uploaded together with
		// userInfo.
		@Override
		public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
			Log.d(TAG, "发送语音聊天 ：时间(毫秒)：" + voiceDuration);
			Log.d(TAG, "发送语音聊天 ：filePath：" + filePath);
			mVoiceDuration = voiceDuration;
			if (voiceData == null || voiceData.length == 0) {
				Log.d(TAG, "语音聊天数据为空");
				// 语音数据为空
				if (System.currentTimeMillis() - downTimes > 1000) {
					Log.d(TAG, "录音时间太短");
					Toast.makeText(mActivity, "录音时间太短！", Toast.LENGTH_SHORT).show();
					downTimes = System.currentTimeMillis();
				}
				return;
			}
			if (filePath == null || filePath.length() == 0) {
				Toast.makeText(mActivity, "语音上传失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.d(TAG, "发送语音聊天 ：voiceData size：" + voiceData.length);
			isUploadVoice = true;
			// SDK 上传语音文件
			fenberixVideoTroops.uploadVoiceMessage(filePath, voiceDuration,userInfo);

		}

		@Override
		public void onMaxDuration() {
			isMaxDuration = true;
		}
	};
	
	
	

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * getInstance must first run on a looper thread such as the main thread.
	 */
	public Handler dealReturnMsgHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case WhatType.LOGIN_SUCCESS:
				/** 登录成功的通知 */
				Log.d(TAG, " 登录成功 , 云娃ID : " + msg.obj);
				break;
			case WhatType.LOGIN_FAIL:
				/** 登录失败,--登录过程中 */
				Log.d(TAG, "登录失败，" + msg.obj);
				Toast.makeText(mActivity, "登录失败,请重新登录," + msg.obj, Toast.LENGTH_LONG).show();
				break;
			case WhatType.LOGOUT_SUCCESS:
				/** 退出成功 */
				Log.d(TAG, "退出成功");
				break;
			case WhatType.LOGOUT_FAIL:
				/** 退出失败 */
				Log.d(TAG, "退出失败");
				break;
			case WhatType.ON_VOICE_MESSAGE_NOTIFY:
				/** 接收语音留言消息通知 */
				Log.d(TAG, "接收语音留言消息通知" + ((VoiceMessageNotify) msg.obj).toString());
				VoiceMessageNotify voiceNotify = (VoiceMessageNotify) msg.obj;
				// The cast binds before the division, so a voice time of 4500 becomes 4 seconds
				// before formatting.
				String otherVoiceDuration = TimeUtil.getViceDurationString((int) voiceNotify.getVoiceTime() / 1000);// 语音时间
				final String otherVoiceUrl = voiceNotify.getVoiceUrl();
				Long fenberixId = voiceNotify.getFenberixId();
				ChatMessage otherVoiceMsg = new ChatMessage();
				otherVoiceMsg.setMessageType(MessageType.VOICE_MSG);
				otherVoiceMsg.setVoiceUrl(otherVoiceUrl);// 给该对象赋其他值(语音路径，时间等)
				otherVoiceMsg.setVoiceDuration(otherVoiceDuration);// 给该对象赋其他值(语音路径，时间等)
				otherVoiceMsg.setFenberixId(String.valueOf(fenberixId));// 给该对象赋其他值(语音路径，时间等)
				addVoiceItem(otherVoiceMsg,voiceNotify.getExpand());
				break;
			case WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS:
				/** 上传语音消息成功 */
				Toast.makeText(mActivity, "发送语音成功", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "语音留言上传成功" + ((UploadVoiceMessage) msg.obj).toString());
				UploadVoiceMessage uploadVoiceObj = (UploadVoiceMessage) msg.obj;
				String voiceUrl = uploadVoiceObj.getVoiceUrl();
				String voiceFilePath = uploadVoiceObj.getFilePath();
				String voiceDuration = uploadVoiceObj.getVoiceDuration();
				ChatMessage uploadVoiceMsg = new ChatMessage();
				uploadVoiceMsg.setMessageType(MessageType.VOICE_MSG);
				uploadVoiceMsg.setVoiceUrl(voiceUrl);// 云服务器给的路径
				uploadVoiceMsg.setVoiceFilePath(voiceFilePath);// 本地语音文件地址
				uploadVoiceMsg.setVoiceDuration(voiceDuration);// 语音时间
				// A message uploaded from this device is stored with the sender set to the literal
				// "自己" instead of an SDK id.
				uploadVoiceMsg.setFenberixId("自己");
				
				addVoiceItem(uploadVoiceMsg,uploadVoiceObj.getExpand());
				break;
			case WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL:
				/** 通用错误错误码 */
				Toast.makeText(mActivity, "语音留言上传失败" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 处理录音倒计时消息
	private Handler dealCountTimeHandler = new Handler() {
		// Shows the current value, decrements it, and reschedules itself every 1000 ms while the
		// value is still at least 0. Starting from 60, the overlay shows "60秒" down to "0秒" over
		// 61 ticks and then stops with countTime at -1.
		public void handleMessage(android.os.Message msg) {
			txt_record_time.setText(countTime + "秒");
			countTime--;
			if (countTime >= 0) {
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
}
