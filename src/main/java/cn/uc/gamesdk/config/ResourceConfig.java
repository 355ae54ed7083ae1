package cn.uc.gamesdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.base.SdkContext;

/**
 * UI资源配置，保存在SharedPreferences中
 */
public class ResourceConfig {
    private static final String PREFS_NAME = "cn.uc.gamesdk.resource";
    private static final String KEY_UI_VERSION = "uiVersion";
    private static final String KEY_RESET_FLAG = "resetFlag";

    private static SharedPreferences getPrefs() {
        return SdkContext.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getUiVersion() {
        return getPrefs().getString(KEY_UI_VERSION, "");
    }

    public static void setUiVersion(String uiVersion) {
        getPrefs().edit().putString(KEY_UI_VERSION, uiVersion).commit();
    }

    public static int getResetFlag() {
        return getPrefs().getInt(KEY_RESET_FLAG, 0);
    }

    public static void setResetFlag(int flag) {
        getPrefs().edit().putInt(KEY_RESET_FLAG, flag).commit();
    }
}
