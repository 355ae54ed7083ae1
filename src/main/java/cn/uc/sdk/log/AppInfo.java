package cn.uc.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 应用信息, 保存 SDK 运行时的配置值
public final class AppInfo {

    // 应用版本号
    public static String appVersion = "";
    // 机型
    public static String model = Build.MODEL;
    // 尚未结束的统计打点: 打点标识 -> 开始时间
    public static final Map<String, Long> statStartTimes = new ConcurrentHashMap<String, Long>();

    private static Context context;
    private static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * 初始化, 保存应用上下文和版本号
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * 读取配置值的文本, 没有时为空串
     */
    public static String getConfig(String key) {
        String value = getString(key);
        return (value == null) ? "" : value;
    }

    /**
     * 读取配置值的文本, 没有时为 null
     */
    public static String getString(String key) {
        Object value = values.get(key);
        return (value == null) ? null : String.valueOf(value);
    }

    public static int getInt(String key) {
        Object value = values.get(key);
        return (value instanceof Number) ? ((Number) value).intValue() : 0;
    }

    public static boolean getBoolean(String key) {
        Object value = values.get(key);
        return (value instanceof Boolean) && ((Boolean) value).booleanValue();
    }
}
