/*
 * Reads display density, pixel dimensions and orientation from the resources of the context held
 * by AppInfo. That context must be set before any call.
 */
package cn.uc.a.a.a.util;

import android.content.res.Configuration;

import cn.uc.sdk.log.AppInfo;

public class ScreenInfo {

	public static float getDensity() {
		return AppInfo.getContext().getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth() {
		return AppInfo.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return AppInfo.getContext().getResources().getDisplayMetrics().heightPixels;
	}
	public static boolean isPortrait() {
		return AppInfo.getContext().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
	}
	/**
	 * Returns "P" for portrait and "L" for every other orientation value, including undefined.
	 */
	public static String getOrientationCode() {
		return isPortrait() ?  "P" : "L";
	}

}
