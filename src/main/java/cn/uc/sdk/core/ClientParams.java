/*
 * Holds the client identity sent with SDK requests: session id, app version, platform tag,
 * configured version, channel and a pipe-separated device description. The constructor fills
 * everything except the device description from Prefs and AppInfo. deviceInfo stays null until
 * loadDeviceInfo succeeds or setDeviceInfo is called. setSessionId writes to Prefs under the same
 * key that init reads, so a later init picks the session up again. toJsonObject and toString
 * serialize the same six fields, using an empty string for any null one.
 */
package cn.uc.sdk.core;

import android.content.Context;

import org.json.JSONObject;

import cn.uc.sdk.log.AppInfo;
import cn.uc.sdk.log.UcLogger;
import cn.uc.sdk.lib.base.util.DeviceInfo;
import cn.uc.sdk.lib.base.util.NetworkInfo2;
import cn.uc.a.a.a.util.Prefs;
import cn.uc.a.a.a.util.ScreenInfo;

public class ClientParams {
	private static final String TAG = "ClientParams";
	private String deviceInfo;
	private String appVersion;
	private String platform;
	private String sessionId;
	private String version;
	private String channel;
	
	public ClientParams(String channel) {
		init(channel);
	}
	
	/**
	 * Can run again after construction: it re-reads the stored session id and config values and
	 * replaces the channel, but leaves deviceInfo untouched.
	 */
	public void init(String channel) {
		sessionId = Prefs.getString("cn.uc.gamesdk.si");
		appVersion = AppInfo.appVersion;
		platform = "android";
		version = AppInfo.getConfig("key_ve");
		this.channel = channel;
	}

    /**
     * Any failure while collecting device data is swallowed, so deviceInfo keeps its previous
     * value, which is null if it was never loaded.
     */
    public void loadDeviceInfo(boolean urlEscape) {
        try {
            deviceInfo = buildDeviceInfo(urlEscape);
        } catch (Exception ex) {
        }
    }
	
	/**
	 * Builds key:value pairs joined by '|', with {net} and {orient} left as placeholders that are
	 * filled after the lookups below; the result has the shape
	 * imei:X|imsi:Y|model:M|net:N|mobi:I|resX:W|resY:H|mac:A|orient:O.
	 */
	public static String buildDeviceInfo(boolean urlEscape) {
		Context context = AppInfo.getContext();
		String imei = DeviceInfo.getImei(context);
		String imsi = DeviceInfo.getImsi(context);
		String mobiInfo = DeviceInfo.getMobileInfo(context);
		String deviceInfo = "imei:" + imei + "|"  // IMEI号
				+ "imsi:" + imsi + "|"// IMSI号
				+ "model:" + AppInfo.model + "|" // 机型
				+ "net:{net}|"
				+ "mobi:" + mobiInfo + "|"
				+ "resX:" + ScreenInfo.getScreenWidth() + "|"// 分辨率x
				+ "resY:" + ScreenInfo.getScreenHeight() + "|"// 分辨率y
				+ "mac:" + DeviceInfo.getMacAddress(context) + "|"// mac 地址
				+ "orient:{orient}"; 				
		
		// Null lookups become empty strings because String.replace throws on a null replacement; a
		// null orientation code makes the string end in 'orient:'.
		String netType = NetworkInfo2.getNetworkType(context);
		if (netType == null) netType = "";
		String orientType = ScreenInfo.getOrientationCode();
		if (orientType == null) orientType = "";
		deviceInfo = deviceInfo.replace("{net}", netType).replace("{orient}", orientType);

		return deviceInfo;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * The value is persisted before the field is set, so it survives into the next init.
	 */
	public void setSessionId(String sessionId) {
		
		Prefs.putString("cn.uc.gamesdk.si", sessionId);
		this.sessionId = sessionId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getVersion() {
		return version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getAppVersion() {
		return appVersion;
	}	
	
	public String getChannel() {
		return channel;
	}

	/**
	 * Both null and empty count as having no session.
	 */
	public boolean hasSessionId() {
		return (sessionId != null && sessionId.length() > 0);
	}

	/**
	 * Each field is written with null replaced by an empty string; a JSON error is printed and
	 * logged, and the partly filled object is still returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		try {

			if (deviceInfo != null) {
				object.put("", deviceInfo);
			} else {
				object.put("", "");
			}

			if (appVersion != null) {
				object.put("", appVersion);
			} else {
				object.put("", "");
			}

			if (platform != null) {
				object.put("", platform);
			} else {
				object.put("", "");
			}

			if (sessionId != null) {
				object.put("", sessionId);
			} else {
				object.put("", "");
			}

			if (version != null) {
				object.put("", version);
			} else {
				object.put("", "");
			}
			
			if (channel != null) {
				object.put("", channel);
			} else {
				object.put("", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			UcLogger.logWarn(TAG, "toJsonObject", "" , e);
		}

		return object;
	}

	/**
	 * Builds the same content as toJsonObject, but swallows errors without logging them.
	 */
	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {

			if (deviceInfo != null) {
				object.put("", deviceInfo);
			} else {
				object.put("", "");
			}

			if (appVersion != null) {
				object.put("", appVersion);
			} else {
				object.put("", "");
			}

			if (platform != null) {
				object.put("", platform);
			} else {
				object.put("", "");
			}

			if (sessionId != null) {
				object.put("", sessionId);
			} else {
				object.put("", "");
			}

			if (version != null) {
				object.put("", version);
			} else {
				object.put("", "");
			}
			
			if (channel != null) {
				object.put("", channel);
			} else {
				object.put("", "");
			}

		} catch (Exception e) {
		}

		return object.toString();
	}
}
