/*
 * Reads and writes SharedPreferences through the application context held by AppInfo. The
 * single-key getters and setters share one private preferences file, which initPreferences opens
 * lazily and caches in prefs. getStringFromPrefs and putStringInPrefs take a file name and open
 * that file on every call. Getters return defaults when no context is available. Setters write
 * with commit, which blocks until the write finishes.
 */
package cn.uc.a.a.a.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.uc.sdk.log.AppInfo;

public class Prefs {
	public static final String SI_PREFS_NAME = "cn.uc.gamesdk.si";
	private static final String RANDOM_PREFS_NAME = "cn.uc.gamesdk.random.pref";
	private static final String CI_KEY = "ci";
	/**
	 * Cached handle shared by the single-key methods. It stays null until AppInfo has a context.
	 */
	private static SharedPreferences prefs;
	private static String TAG = "PreferenceUtil";
	/**
	 * Returns -1 when the preferences cannot be opened, which is distinct from the default of 0
	 * for a missing key.
	 */
	public static int getInt(String key) {
		if (prefs == null) {
			initPreferences();
		}
		return prefs != null ? prefs.getInt(key, 0) : -1;
	}

	/**
	 * Synchronized and re-checks prefs, so concurrent first calls open the file only once.
	 */
	private static synchronized void initPreferences() {
		if (prefs == null && AppInfo.getContext() != null) {
			prefs = AppInfo.getContext().getSharedPreferences(RANDOM_PREFS_NAME, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Requires AppInfo to already hold a context, because prefs is used without a null check after
	 * initPreferences.
	 */
	public static synchronized void putInt(String key, int value) {
		if (prefs == null) {
			initPreferences();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static synchronized void putBoolean(String key, Boolean value) {
		if (prefs == null) {
			initPreferences();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static synchronized void putString(String key, String value) {
		if (prefs == null) {
			initPreferences();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Opens the named file on each call. When the context is missing, the case is only logged and
	 * nothing is written.
	 */
	public static synchronized void putStringInPrefs(String prefsName, String key, String value) {
		if (AppInfo.getContext() != null) {
			SharedPreferences sp = AppInfo.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(key, value);
				editor.commit();
			} else {
				Log.d(TAG, "SharedPreferences: " + prefsName + " is null!");
			}
		} else {
			Log.d(TAG, "ApplicationContext is null!");
		}
	}

	public static String getString(String key) {
		if (prefs == null) {
			initPreferences();
		}
		return prefs != null ? prefs.getString(key, "") : "";
	}

	public static String getStringFromPrefs(String prefsName, String key) {
		if (AppInfo.getContext() != null) {
			SharedPreferences sp = AppInfo.getContext().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return sp != null ? sp.getString(key, "") : "";
		} else {
			return "";
		}
	}

	public static Boolean getBoolean(String key) {
		if (prefs == null) {
			initPreferences();
		}
		return prefs != null ? prefs.getBoolean(key, false) : false;
	}
}
