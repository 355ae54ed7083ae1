package cn.uc.sdk.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.sdk.log.AppInfo;

public class NetworkInfo2 {

	/**
	 * 当前连接的网络类型, 如 WIFI、MOBILE; 未连接时为 null
	 */
	public static String getNetworkType(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? info.getTypeName() : null;
	}

	public static boolean isNetworkAvailable() {
		return getNetworkType(AppInfo.getContext()) != null;
	}
}
