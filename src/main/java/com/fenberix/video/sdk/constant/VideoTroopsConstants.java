package com.fenberix.video.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class VideoTroopsConstants {

	/** 应用程序的上下文环境 */
	public static Context context;

	/** 当前使用的插件文件名，默认为内置插件 */
	public static String jarFileName = "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk";

	/** 当前使用的插件版本号 */
	public static int FENBERIX_VOICE_SDK_VERSION = 122;

	/** 内置插件的签名 */
	public static String LOCAL_SIGNATRUE_VALUE;

	/** 获取更新信息的结果 */
	public static final Integer RESULT_REQ_OK = 0;
	public static final Integer RESULT_FAIL = -1;
	public static final Integer RESULT_OUT_RECONNECT_TIMES = -2;
	public static final Integer RESULT_NEWWORK_ERROR = -3;

	private static final Map<Integer, String> resultMsg = new HashMap<Integer, String>();

	private static final Map<String, String> versionUpdateMsgCache = new HashMap<String, String>();

	static {
		resultMsg.put(RESULT_FAIL, "获取更新信息失败");
		resultMsg.put(RESULT_OUT_RECONNECT_TIMES, "连接超时，重连次数超过限制");
		resultMsg.put(RESULT_NEWWORK_ERROR, "网络连接错误，请检查网络");

		versionUpdateMsgCache.put(ResultCodes.DOWNLOAD_FAIL.name(), "更新下载失败");
		versionUpdateMsgCache.put(ResultCodes.DOWNLOAD_NETWORK_ERROR.name(), "网络错误，更新下载失败");
		versionUpdateMsgCache.put(ResultCodes.OUT_RECONNECT_TIMES.name(), "连接超时，更新下载失败");
		versionUpdateMsgCache.put(ResultCodes.NO_HAS_AVAILABLE_MEMORY.name(), "存储空间不足，无法下载更新");
	}

	public static String getMsg(Integer result) {
		return resultMsg.get(result);
	}

	public static String getVersionUpdateMsgCache(String resultCodeName) {
		return versionUpdateMsgCache.get(resultCodeName);
	}
}
