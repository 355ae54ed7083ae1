/*
 * Wraps one SDK server reply or a result built locally. The parsing constructor expects a JSON
 * object whose 'state' object holds 'code', 'msg' and an optional 'updateFreq', plus a top-level
 * 'data'; success is true only when code equals CODE_OK. Null or unparsable input gives null data,
 * an empty message and CODE_NO_NETWORK or CODE_NO_RESPONSE depending on connectivity, and every
 * unsuccessful parse goes to logFailCode. A static listener shared by all instances is told each
 * parsed updateFreq on a new thread. The other constructor and the static factories build results
 * without parsing or logging.
 */
package cn.uc.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.sdk.log.AppInfo;
import cn.uc.sdk.log.UcLogger;
import cn.uc.sdk.lib.base.util.NetworkInfo2;

public class SdkResponse {
	private static final String TAG = "SdkResponse";
	private JSONObject state;
	private String message;
	private int code;
	private long timestamp;
	private int updateFreq;
	private Object data;
	private boolean success;
	private String serviceName;
	
	/**
	 * Shared by all responses; it is set through setListener and read once per parse.
	 */
	private static ResponseListener listener = null;

	public final static int CODE_OK = 1;
	public final static int CODE_FAILED = -1;
	public final static int CODE_INVALID_PARAM = -10;
	public final static int CODE_UNKNOWN_ERROR = -11;
	public final static int CODE_NEED_LOGIN = 11;	
	public final static int CODE_99 = 99;
	public final static int CODE_101 = 101;
	public final static int CODE_102 = 102;
	public final static int CODE_133 = 133;
	public final static int CODE_134 = 134;
	public final static int CODE_10 = 10;				
	public final static int CODE_12 = 12;
	public final static int CODE_13 = 13;	
	public final static int CODE_137=137;
	public final static int CODE_139=139;
	public final static int CODE_140=140;
	public final static int CODE_20 = 20;
	public final static int CODE_21 = 21;
	public final static int CODE_22 = 22;
	public final static int CODE_23 = 23;
	public final static int CODE_24 = 24;
	//无网络
	public final static int CODE_NO_NETWORK = -3;
	//没初始化
	public final static int CODE_NOT_INIT = -4;
	//无响应
	public final static int CODE_NO_RESPONSE = -5;
	public final static int CODE_TIMEOUT = -6;
	public final static int CODE_SIGN_ERROR = -7;
	public final static int CODE_SERVER_ERROR = -8;
	public final static int CODE_CANCEL = -9;
	public final static int CODE_CLIENT_ERROR = 150;

	public SdkResponse(String serviceName,String jsonStr) {
    	this.serviceName = serviceName;
		if(jsonStr != null){
    	try {
			JSONObject jObject = new JSONObject(jsonStr);
			state = jObject.getJSONObject("state");
			code = state.getInt("code");
			// optInt leaves updateFreq at 0 when the server omits it.
			updateFreq = state.optInt("updateFreq");
			if (code == CODE_NEED_LOGIN && !"ucid.bind.verify".equals(serviceName) && !"ucid.user.refreshLogin".equals(serviceName)
					&& !"ucid.vip.info".equals(serviceName) && !"ucid.sns.getFriends".equals(serviceName)
					&& !"ucid.vip.isVip".equals(serviceName) && !"".equals(serviceName) && !"system.config".equals(serviceName)
					&& !"si.apply".equals(serviceName) && !"ucid.game.gameData".equals(serviceName)
					&& !"msg.tips.list".equals(serviceName)) {
			}
			// The listener is copied into a final local so the anonymous thread can capture it,
			// and the thread keeps the listener seen at parse time even if setListener changes it
			// later. The thread starts before msg, the timestamp and data are read, so the
			// listener is notified even when one of those later reads fails.
			final ResponseListener current = listener;
			if (current != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						current.onUpdateFreq(updateFreq);
					}
				}).start();
			}			
			if (code == CODE_OK) {
				success = true;

			} else {
				success = false;
			}
			// A missing msg throws into the catch below, which replaces the server code; for
			// example, state {code:1} with no msg ends with success false and code -3 or -5.
			this.message = state.getString("msg");
			this.timestamp = jObject.getLong("");
			this.data = jObject.get("data");
		} catch (JSONException e) {
			this.data = null;
			this.message = "";
			code = resolveFailCode();
			success = false;

		}
		} else {
			this.message = "";
			code = resolveFailCode();
			success = false;
			this.data = null;
		}
		
		// Only this parsing constructor logs; responses built by the factories never reach
		// logFailCode.
		if(!success){
			logFailCode(code);
		}

	}

	/**
	 * updateFreq, timestamp, state and serviceName keep their default values here.
	 */
	public SdkResponse(boolean success, int code, String message, JSONObject data) {

		this.success = success;
		this.code = code;
		this.message = message; 

		this.data = data;
	}

	public static SdkResponse failure(int errorCode, String msg) {
		return new SdkResponse(false, errorCode, msg, null);
	}
	
	public static SdkResponse fromServiceName(String serviceName) {
		return new SdkResponse(serviceName, null);
	}
	
	public static ResponseListener getListener() {
		return listener;
	}
	public static void setListener(ResponseListener l) {
		listener = l;
	}

	public static SdkResponse failureWithCode(int code, String msg) {
		return new SdkResponse(false, code, msg, null);
	}

	public static SdkResponse success(JSONObject data, String msg) {
		return new SdkResponse(true, CODE_OK, msg, data);
	}

	/**
	 * Makes the same connectivity check as resolveFailCode, but falls back to CODE_FAILED instead
	 * of CODE_NO_RESPONSE.
	 */
	public static int getBaseErrorCode() {
		if (!NetworkInfo2.isNetworkAvailable()) {
			return CODE_NO_NETWORK;
		}
		return CODE_FAILED;
	}

	public static SdkResponse failureOf(String msg) {
		return new SdkResponse(false, CODE_FAILED, msg, null);
	}

	public static SdkResponse failureDefault(String msg) {
		return new SdkResponse(false, CODE_FAILED, msg, null);
	}


	/**
	 * Matches when name is a prefix of either service name: 'system' and 'si' match, while
	 * 'system.config.x' does not.
	 */
	private static boolean isSystemService(String name) {
		if ("system.config".startsWith(name)
				|| "si.apply".startsWith(name)) {
			return true;
		}
		return false;
	}
	
	private int resolveFailCode() {
		if (!NetworkInfo2.isNetworkAvailable()) {
			return CODE_NO_NETWORK;
		}
		return CODE_NO_RESPONSE;
	}

	public void setUpdateFreq(int freq)
	{
		this.updateFreq = freq;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * Any positive code counts, so CODE_NEED_LOGIN (11) gives isOk true while isSuccess is false;
	 * every negative local code gives false.
	 */
	public boolean isOk() {
		return (code >= CODE_OK);
	}

	/**
	 * CODE_NEED_LOGIN logs the message kept from parsing, and codes not listed get a message that
	 * contains the numeric code.
	 */
	public void logFailCode(int errorCode) {
		String errorMsg = "";
		 switch(errorCode) {
         		case SdkResponse.CODE_NOT_INIT:
            		errorMsg = "客户端没有初始化, 可能是服务器没有响应导致";
            		UcLogger.logWarnMessage(TAG, "logFailCode", errorMsg);
         		break;
         		case SdkResponse.CODE_NO_NETWORK:
            		UcLogger.logWarnMessage(TAG, "logFailCode", errorMsg);
            		break;
         		case SdkResponse.CODE_NO_RESPONSE:
            		UcLogger.logDebug(TAG, "logFailCode", errorMsg);
        		break;			
         		case SdkResponse.CODE_NEED_LOGIN:
            		UcLogger.logWarnMessage(TAG, "logFailCode", message);
        		break;
         		
         		default:
            		errorMsg = new StringBuilder("失败的SdkServer响应, 错误码=").append(errorCode).toString();
            		UcLogger.logWarnMessage(TAG, "logFailCode", errorMsg);
        		break;
          	}
		}

	public int getUpdateFreq(){
		return this.updateFreq;
	}
	
	/**
	 * Without an 'openTestGame' object in data, the newly constructed OpenTestStatus is returned
	 * unchanged. A status that is blank after trimming marks open test, and any other status
	 * clears it. Because data is read through getDataObject, a data value that is not an object
	 * throws ClassCastException.
	 */
	public OpenTestStatus getOpenTestStatus(){

		JSONObject jsonObj=this.getDataObject();
		OpenTestStatus openTestStatus=new OpenTestStatus();
		
		if(jsonObj!=null&&jsonObj.has("openTestGame")){
			JSONObject jObjectOpenTestGame=jsonObj.optJSONObject("openTestGame");
			String opentest="",message="";
			if(jObjectOpenTestGame!=null){
				UcLogger.logDebug(TAG,"getOpenTestStatus","jObjectOpenTestGame");
				opentest=jObjectOpenTestGame.optString("status");
				message=jObjectOpenTestGame.optString("message");

				if(opentest.trim().equals("")){
					openTestStatus.isOpenTest=true;
				} else {
					openTestStatus.isOpenTest=false;
				}
				openTestStatus.opentestmsg=message;
			}
		}

		return openTestStatus;
	}

	public boolean isOpenTest(){
		return getOpenTestStatus().isOpenTest;
	}
	
	public boolean isAlpha(){
		JSONObject jsonObj=this.getDataObject();
		int alphaFlag=0;
		
		// Only an isAlpha value of exactly 1 returns true; a missing key, 0 or 2 all return false.
		if(jsonObj!=null&&jsonObj.has("isAlpha")){
			alphaFlag = jsonObj.optInt("isAlpha", 0);
		}
		if(alphaFlag == 1){
			return true;
		}

		return false;
	}
	
	public int getCode() {
		return code;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}
	
	/**
	 * Throws ClassCastException when data holds a JSON value that is not an object, such as an
	 * array; returns null when data is null.
	 */
	public JSONObject getDataObject() {
		return (JSONObject)data;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * org.json drops a key that is put with a null value, so data is absent when it is null; state
	 * appears only for parsed responses.
	 */
	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("success", success);
			object.put("data", data);
			object.put("msg", message);
			object.put("code", code);
			if (state != null) object.put("state", state);
		} catch(JSONException e) {
			UcLogger.logErrorDetails(TAG, "", "json", "", e, 2, AppInfo.getConfig(""));
		}
		return object;
	}
	
	public String toJsonString() {
		return toJsonObject().toString();
	}
}
