/*
 * Sends behavior events as stat records tagged with a client id, a session id, a per-session
 * sequence number and a first-launch flag. Call init first. It reads the debug flag from a config
 * properties file on external storage, starts a new session, resolves the client id, and sets
 * first launch from a stored preference. Each tracked event is gated by debug mode, or by the
 * behavior-log and widget flags unless neverDrop is set. It is then sent on a new thread through
 * UcLogger as an "enter" call followed by an "S" call with immediate upload. Session, sequence and
 * first-launch state are shared between these threads through synchronized accessors.
 */
package cn.uc.sdk.log;

import android.os.Environment;

import cn.uc.a.a.a.util.FileUtil;
import cn.uc.a.a.a.util.Prefs;
import cn.uc.gamesdk.util.StringUtils;

import java.io.File;
import java.util.UUID;

public class UcStatTracker {

    public static final String TAG = "UCStat";
    private static final String ciKey = "ci";
    /**
     * Filled in on the sending thread, e.g. ci:<id>|csid:<session>|sequence:3|isfirst:false for
     * the third event of a launch that is not the first.
     */
    private static final String ciFormat = "ci:%s|csid:%s|sequence:%d|isfirst:%s";
    private static final String dirName = "ucgamesdk";
    private static final String configFileName = "config.properties";
    private static String sessionId = "";
    private static int sequence = 0;
    private static boolean firstLaunch = true;
    private static String ci = "";

    /**
     * Holds the "debug" property read by init; only the exact string "true" turns on debug mode.
     */
    private static String debugMode = "";

    public static void init() {
        UcLogger.logDebug(TAG, "initUCStat", "初始化统计日志打点设置");
        debugMode = FileUtil.readProperty(configPath(), "debug");
        resetSession();
        getCi();
        if (StringUtils.isEmpty(Prefs.getStringFromPrefs("cn.uc.gamesdk.pref", "cn.uc.gamesdk.si"))) {
            setFirstLaunch(true);
        } else {
            setFirstLaunch(false);
        }
    }

    /**
     * 事件打点
     * @param action 打点动作名称
     */
    public static void trackEvent(String action) {
        // In debug mode only the widget flag gates sending, and the behavior-log flag is ignored.
        if ("true".equals(debugMode)) {
            if (AppInfo.getBoolean("key_using_widget")) {
                sendAction(action);
            }
        } else {
            trackEventFlag(action, false);
        }
    }

    /**
     * 事件打点
     * @param action 打点动作名称
     */
    public static void trackEventWithCallback(String action, UcLogger.StatCallback callback) {
        if ("true".equals(debugMode)) {
            if (AppInfo.getBoolean("key_using_widget")) {
                sendActionWithCallback(action, callback);
            }
        } else {
            trackEventIf(action, callback, false);
        }
    }

    /**
     * 事件打点
     * @param action 打点动作名称
     */
    public static void trackEventIf(String action, UcLogger.StatCallback callback, boolean neverDrop) {
        // && binds tighter than ||, so neverDrop alone sends the event even when both flags are
        // off.
        if (AppInfo.getBoolean("key_open_behaviors_logs") && AppInfo.getBoolean("key_using_widget") || neverDrop) {
            sendActionWithCallback(action, callback);
        }
    }

    /**
     * 事件打点
     * @param action 打点动作名称
     */
    public static void trackEventFlag(String action, boolean neverDrop) {
        if (AppInfo.getBoolean("key_open_behaviors_logs") && AppInfo.getBoolean("key_using_widget") || neverDrop) {
            sendAction(action);
        }
    }

    private static synchronized void setFirstLaunch(boolean fl) {
        firstLaunch = fl;
    }

    // 发送打点数据
    private static void sendAction(final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sequence number is taken inside the new thread, so numbering follows thread
                // scheduling, not the order of the trackEvent calls.
                String ciStr = String.format(ciFormat, getCi(), getSessionId(), nextSequence(), isFirstLaunch());
                sendStatEvents(action, ciStr);
                if ("true".equals(debugMode)) {
                    LogFile.write(action, LogType.ACTION);
                }
            }
        }).start();
    }

    private static void sendActionWithCallback(final String action, final UcLogger.StatCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ciStr = String.format(ciFormat, getCi(), getSessionId(), nextSequence(), isFirstLaunch());
                sendStatEventsWithCallback(action, ciStr, callback);
                if ("true".equals(debugMode)) {
                    LogFile.write(action, LogType.ACTION);
                }
            }
        }).start();
    }

    private static void sendStatEvents(String eventName, String text) {
        // The "enter" call only marks the start time; the "S" call formats the record with that
        // start time and requests immediate upload.
        UcLogger.logStatAsync(eventName, "enter", text, true);
        UcLogger.logStatAsync(eventName, "S", text, true);
    }

    private static void sendStatEventsWithCallback(String eventName, String text, UcLogger.StatCallback callback) {
        // The same callback is passed to both calls; the "enter" call only marks the start and
        // never reaches the upload branch.
        UcLogger.logStatWithCallback(eventName, "enter", text, callback);
        UcLogger.logStatWithCallback(eventName, "S", text, callback);
    }

    private static String configPath() {
        int gameId = AppInfo.getInt("key_gameId");
        // For example, gameId 123 gives <storage>/ucgamesdk/123/config.properties; with the
        // "/sdcard/" fallback the path contains a doubled separator.
        return storageDir() + File.separator + dirName + File.separator + gameId + File.separator + configFileName;
    }

    private static String storageDir() {
        File sdDir = Environment.getExternalStorageDirectory();
        // Falls back to a fixed path when storage is not mounted or not writable, so the returned
        // path may still be unwritable.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !sdDir.canWrite()) {
            return "/sdcard/";
        } else {
            return sdDir.getAbsolutePath();
        }
    }

    /**
     * The new UUID is saved to both the preferences and the config file, so later getCi lookups
     * find it in either place.
     */
    private static synchronized String generateCi() {
        String result = UUID.randomUUID().toString();
        Prefs.putString(ciKey, result);
        FileUtil.writeProperty(configPath(), ciKey, result);
        UcLogger.logDebug(TAG, "initCI", "ci = " + result);
        return result;
    }

    /**
     * Lookup order is the cached field, then the config file, then preferences, then a new UUID; a
     * value found only in preferences is copied back to the file when storage is writable.
     */
    private static synchronized String getCi() {
        if (StringUtils.isEmpty(ci)) {
            ci = FileUtil.readProperty(configPath(), ciKey);
            if (StringUtils.isEmpty(ci)) {
                ci = Prefs.getString(ciKey);
                if (StringUtils.isEmpty(ci)) {
                    ci = generateCi();
                } else {
                    File sdDir = Environment.getExternalStorageDirectory();
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && sdDir.canWrite()) {
                        FileUtil.writeProperty(configPath(), ciKey, ci);
                    }
                }
            }
        } 

        UcLogger.logDebug(TAG, "getCI", "ci = " + ci);
        return ci;
    }

    /**
     * Each session restarts the sequence at zero, so the first event sent in a session gets 1.
     */
    private static synchronized void resetSession() {
        sessionId = UUID.randomUUID().toString();
        sequence = 0;
    }

    private static synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * Synchronized so that concurrent sending threads never receive the same number.
     */
    private static synchronized int nextSequence() {
        sequence += 1;
        return sequence;
    }

    private static synchronized boolean isFirstLaunch() {
        return firstLaunch;
    }
}
