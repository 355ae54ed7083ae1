package cn.uc.sdk.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

// 日志文件, 写入应用存储中的 ucgamesdk/log 目录
public final class LogFile {

    private static final String logDir = "ucgamesdk" + File.separator + "log";
    private static final String uploadDir = logDir + File.separator + "upload";
    private static final String logFileName = "sdk.log";

    /**
     * 直接写入一行到日志文件, 应用未初始化时丢弃
     * @param text 日志内容
     */
    public static synchronized void write(String text) {
        Context context = AppInfo.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), logDir);
        dir.mkdirs();
        try {
            FileWriter writer = new FileWriter(new File(dir, logFileName), true);
            writer.write(text + "\r\n");
            writer.close();
        } catch (IOException e) {
            Log.w("UCLog", "write log file failed", e);
        }
    }

    /**
     * 按类型写入日志文件, 格式 时间`类型`内容
     * @param text 日志内容
     * @param type 日志类型
     */
    public static void write(String text, LogType type) {
        write(String.format("%d`%s`%s", System.currentTimeMillis(), type.name(), text));
    }

    /**
     * 写入一条待上传的日志到单独的文件
     * @return 该日志的标识, 即文件名
     */
    public static synchronized String writeForUpload(String text, LogType type) {
        String key = type.name().toLowerCase() + "-" + UUID.randomUUID().toString();
        Context context = AppInfo.getContext();
        if (context != null) {
            File dir = new File(context.getFilesDir(), uploadDir);
            dir.mkdirs();
            try {
                FileWriter writer = new FileWriter(new File(dir, key));
                writer.write(String.format("%d`%s`%s\r\n", System.currentTimeMillis(), type.name(), text));
                writer.close();
            } catch (IOException e) {
                Log.w("UCLog", "write upload log failed", e);
            }
        }
        return key;
    }

    /**
     * 记录打点开始时间
     */
    public static void markStart(String tag, long time) {
        AppInfo.statStartTimes.put(tag, time);
    }

    public static boolean hasStart(String tag) {
        return getStartTime(tag) > 0;
    }

    public static long getStartTime(String tag) {
        Long time = AppInfo.statStartTimes.get(tag);
        return (time == null) ? 0 : time;
    }

    public static void clearStart(String tag) {
        AppInfo.statStartTimes.remove(tag);
    }
}
