package com.priteria.integration.extra;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.priteria.integration.sdk.JniAssistant;
import com.priteria.integration.sdk.SdkDelegate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class newSdk extends SdkDelegate {
	private static String TAG = newSdk.class.getSimpleName();
	
	@Override
	protected boolean initSDK() {
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(35146);
		gpi.setGameId(538313);
		gpi.setServerId(0);
		gpi.setFeatureSwitch(new FeatureSwitch(true, false));

		try {
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().initSDK(mActivity, UCLogLevel.DEBUG, false,
					gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String data) {
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void execute(String action, Map<String, String> parameters) {
		Log.e(TAG, "===== action is " + action + " =====");
		if (action.equals("login")) {
			login(parameters);
		} else if (action.equals("pay")) {
			pay(parameters);
		}else if(action.equals("loginServer")){
			subData(parameters);
		}
	}

	private void pay(Map<String, String> parameters) {	
		PaymentInfo info = new PaymentInfo();
		info.setCustomInfo("orderId=" + parameters.get("order"));		
		info.setRoleId(parameters.get("user_id"));
		info.setRoleName(parameters.get("user_name"));
		info.setGrade(parameters.get("user_lv"));
		info.setAmount(Float.parseFloat(parameters.get("money")));
		try {
			UCGameSDK.defaultSDK().pay(mContext, info, new UCCallbackListener<OrderInfo>() {
				@Override
				public void callback(int code, OrderInfo data) {
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}		
	}
	public void actionExcute(final String action,final Map<String, String> parameters){
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniAssistant.channelCallback(action, parameters);
			}
		});
	}

	private void login(final Map<String, String> parameters) {
		Log.e(TAG, "===== login =====");
		
		try {
			UCGameSDK.defaultSDK().login(mActivity, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String data) {
					if(code == 0){
						parameters.put("result", "succeed");
						parameters.put("platform", "tgxy_uc");
						parameters.put("uc_sid", UCGameSDK.defaultSDK().getSid());
						actionExcute("login", parameters);
						//显示悬浮按钮
						try {
							UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
								
								@Override
								public void callback(int code, String data) {
									Log.e(TAG, "" + code);
									Log.e(TAG, data);
								}
							});
							UCGameSDK.defaultSDK().showFloatButton(mActivity, 100.0, 50.0, true);
						} catch (UCCallbackListenerNullException e) {
							e.printStackTrace();
						} catch (UCFloatButtonCreateException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}	
	}
	
	public void subData(Map<String, String> parameters) {
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", parameters.get("user_id"));
			jsonExData.put("roleName", parameters.get("user_name"));
			jsonExData.put("roleLevel", parameters.get("user_lv"));
			jsonExData.put("zoneId", parameters.get("server_id"));
			jsonExData.put("zoneName", parameters.get("server_name"));
			UCGameSDK.defaultSDK().submitExtendData(
					"loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onExit() {
		UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String data) {
				if (code == -702) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}			
		});
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "===== onDestroy =====");
	}

	@Override
	public void onPause() {
		Log.e(TAG, "===== onPause =====");
	}

	@Override
	public void onResume() {
		Log.e(TAG, "===== onResume =====");
	}

	@Override
	public void onStop() {
		Log.e(TAG, "===== onStop =====");
	}

	@Override
	public void onStart() {
		Log.e(TAG, "===== onStart =====");
	}
}
