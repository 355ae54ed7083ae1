package cn.uc.sdk.log;

import android.util.Log;

import cn.uc.game.sdk.log.core.SdkClient;
import cn.uc.game.sdk.log.core.SdkRequest;
import cn.uc.sdk.core.SdkResponse;
import cn.uc.sdk.lib.base.util.NetworkInfo2;
import cn.uc.gamesdk.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

// 日志记录工具类, 记录到文件中
public final class UcLogger {

    /* 统计打点回调 */
    public static interface StatCallback {
        /* 成功回调 */
        public void onSuccess();
        /* 失败回调 */
        public void onFailure();
    }

    private static final String logTag = "UCLog";
    private static final String sdkTag = "UCGameSdk";

    // 日志级别
    private static LogLevel level = LogLevel.DEBUG;

    /**
     * 上传日志
     * @return 请求结果
     */
    public static SdkResponse postLog(String fileName, int count) {
        // Plain uploads use an interval of 1; immediate stat uploads call postLogWithCount with
        // count 2 and interval 2 instead.
        return postLogWithCount(fileName, count, 1);
    }

    /**
     * 上传日志
     * @return 请求结果
     */
    public static SdkResponse postLogWithCount(String fileName, int count, int interval) {
        SdkRequest request = new SdkRequest();
        request.setServiceName(fileName);
        request.setCount(count);
        request.setInterval(interval);

        // The file name becomes the request's service name; stat uploads pass the key returned by
        // LogFile.writeForUpload here.
        return SdkClient.send(AppInfo.getContext(), "system.sdklog", request, AppInfo.getString("key_mve"));
    }

    /**
     * 构造出一个字符串，包含了 exception 的完整堆栈
     */
    private static String stackTraceToString(Exception e)
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(buf);
        e.printStackTrace(ps);

        // The bytes are decoded with the platform default charset.
        return buf.toString();
    }

    /*
     * 输出所有尚未结束的统计打点
     * */
    public static void flushStats() {
        // An empty filter selects every open stat. Each is closed with event "K" and an end time
        // of 0.
        dumpStatLogs("", "K", 0);
    }

    /**
     * 按日志类型输出到 logcat
     * @param type 日志类型
     * @param text 日志内容
     */
    private static void logToLogcat(LogType type, String text) {
        // STAT and UPDATE share the info priority. Any other type reaches only the file.
        switch (type) {
            case DEBUG:
                Log.d(sdkTag, text);
                break;
            case INFO:
            case STAT:
            case UPDATE:
                Log.i(sdkTag, text);
                break;
            case WARN:
                Log.w(sdkTag, text);
                break;
            case ERROR:
                Log.e(sdkTag, text);
                break;
            default:
                break;
        }
    }

    /**
     * 格式化 log 参数，构造日志内容并写入文件和 logcat
     * @param type log 类型
     * @param tag 列表
     * @param event 事件
     * @param message 消息
     * @param error 异常，可为 null
     * @see LogType
     */
    private static void logInternal(LogType type, String tag, String event, String message, Exception error) {
        String stack = "";
        String text = "";

        // 拼接消息和堆栈
        if (error != null) {
            stack = stackTraceToString(error);
            // A blank message is replaced by the stack trace rather than being prefixed to it.
            text = StringUtils.isBlank(message) 
                ? stack 
                : message + "\r\n" + stack;
        } else {
            text = message;
        }

        // 空处理
        tag = (tag == null) ? "" : tag;
        event = (event == null) ? "" : event;
        // With a null message and no error the text part prints as "null"; e.g. tag "A", event
        // "e", text "hi" gives "A`e`hi".
        text = String.format("%s`%s`%s", tag, event, text);

        LogFile.write(text, type);
        logToLogcat(type, text);
    }

    /**
     * 设置日志级别
     * @param level 日志级别
     */
    public static void setLevel(LogLevel level) {
        UcLogger.level = level;
    }

    /**
     * 直接写入日志文件
     * @param value 待写入文本内容
     */
    public static void writeLogFile(String value) {
        LogFile.write(value);
    }

    /**
     * 输出尚未结束的统计日志到文件
     */
    private static synchronized void dumpStatLogs(String filter, String currentTag, long timeNow) {
        try {
            // 对尚未结束的打点，以传入时间作为结束时间输出
            for (Map.Entry<String, Long> it : AppInfo.statStartTimes.entrySet()) {
                // 打点标识
                String startTag = it.getKey();

                long startTime = it.getValue();

                // Starts of zero or below count as not open and are never output.
                if (startTime <= 0) {
                    continue;
                }

                // 过滤条件为空串时输出全部
                if (filter == null 
                    || (filter.length() > 0 && !startTag.startsWith(filter)))  {
                    continue;
                }

                // 打点开始到结束
                logStatWithTime(startTag, currentTag, "", timeNow);
                LogFile.clearStart(startTag);
            }
        } catch (Exception e) {
            // Failures while dumping are logged as warnings instead of being thrown to the caller.
            logWarn(logTag, "dumpStatLogs", "", e);
        }
    }

    /* -------------------------------------------
     * 各种日志级别统一方法
     * ------------------------------------------- */

    /**
     * 记录调试日志
     * @param tag 列表
     * @param event 事件
     * @param text 日志内容
     * @see LogType
     */
    public static void logDebug(String tag, String event, String text) {
        logDebugWithError(tag, event, text, null);
    }

    /**
     * 记录调试日志
     * @param tag 列表
     * @param event 事件
     * @param text 日志内容
     * @param error 异常或者错误对象
     * @see LogType
     */
    public static void logDebugWithError(String tag, String event, String text, Exception error) {
        // Written only when the configured level's ordinal is at least DEBUG's. logInfo and
        // logUpdate skip this check.
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            logInternal(LogType.DEBUG, tag, event, text, error);
        }
    }

    /**
     * 记录信息日志
     * @param tag 列表
     * @param event 事件
     * @param text 日志内容
     * @see LogType
     */
    public static void logInfo(String tag, String event, String text) {
        logInternal(LogType.INFO, tag, event, text, null);
    }

    /**
     * 记录警告日志
     * @param tag 列表
     * @param event 事件
     * @param text 日志内容
     * @param error 异常或者错误对象
     * @see LogType
     */
    public static void logWarn(String tag, String event, String text, Exception error) {
        if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            logInternal(LogType.WARN, tag, event, text, error);
        }
    }

    /**
     * 记录错误日志
     * @param module 所属模块
     * @param tag 列表
     * @param request 请求内容
     * @param response 响应内容
     * @param error 异常或者错误对象
     * @param httpCode HTTP 状态码
     * @param remark 备注
     * @see LogType
     */
    public static void logErrorDetails(final String module
        , final String tag
        , final String request
        , final String response
        , final Exception error
        , final int httpCode
        , final String remark)
    {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            writeErrorLog(module, tag, request, response, error, httpCode, remark);
        }
    }

    /**
     * 记录警告日志
     * @param tag 列表
     * @param event 事件
     * @param message 日志内容
     * @see LogType
     */
    public static void logWarnMessage(String tag, String event, String message) {
        logWarn(tag, event, message, null);
    }

    /**
     * 记录更新日志
     * @param tag 列表
     * @param event 事件
     * @param text 日志内容
     * @see LogType
     */
    public static void logUpdate(String tag, String event, String text) {
        logInternal(LogType.UPDATE, tag, event, text, null);
    }

    /* -------------------------------------------
     * 记录统计日志
     * ------------------------------------------- */

    /**
     * 立即输出尚未结束的成本统计日志到文件
     */
    public static void logCostNow() {
        String currentTag = "cost";
        String filter = "cost-";

        dumpStatLogs(filter, currentTag, System.currentTimeMillis());
    }

    /**
     * 输出成本日志
     * @param module 模块
     * @param action 动作
     * @param event 事件
     * @param text 事件内容
     */
    public static void logCost(String module, String action, String event, String text) {
        logStatNow("cost-" + module + "." + action, event, text);
    }

    /*
     * 在页面关闭的时候输出尚未结束的页面统计日志
     * */
    public static void logPageClose() {
        String currentTag = "close";
        String filter = "page.";

        dumpStatLogs(filter, currentTag, System.currentTimeMillis());
    }

    /**
     * 输出统计日志, 用于统计性能
     * @param tag 列表
     * @param event 事件
     * @param text 事件内容
     */
    public static void logStatNow(String tag, String event, String text) {
        logStatWithTime(tag, event, text, System.currentTimeMillis());
    }

    /**
     * 输出统计日志，用于统计性能
     * @param tag 列表
     * @param event 事件
     * @param text 事件内容
     * @param timeNow 结束时间，毫秒
     * @see LogType
     */
    public static void logStatWithTime(String tag, String event, String text, long timeNow) {
        logStatTimed(tag, event, text, false, timeNow);
    }

    /**
     * 输出统计日志，用于统计性能
     * @param tag 列表
     * @param event 事件，"enter" 表示开始
     * @param text 事件内容
     * @param needPost 是否立即上传
     * @param timeNow 结束时间，毫秒
     * @see LogType
     */
    public static void logStatTimed(String tag, String event, String text, boolean needPost, long timeNow) {
        // Events must not be null, since equals is called on them. "enter" only records a start
        // time, always the current clock and never timeNow. Any other event is written only if
        // that tag has a start, so an end without a prior "enter" is dropped.
        if (event.equals("enter")) {
            LogFile.markStart(tag, System.currentTimeMillis());
        } else if(LogFile.hasStart(tag)) {
            int ucid = AppInfo.getInt("key_ucid");
            final long startTime = LogFile.getStartTime(tag);
            // Line format is tag`event`start`end`ucid`text; e.g. tag "page.home", event "close",
            // start 1000, end 1500 and ucid 7 give "page.home`close`1000`1500`7`".
            final String value = String.format("%s`%s`%d`%d`%d`%s", tag, event, startTime, timeNow, ucid, text);
            if(needPost){
                // On upload the line is first stored under an upload key. It is written to the
                // normal stat file only if the background upload fails.
                final String key = LogFile.writeForUpload(value, LogType.STAT);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 立即上传统计日志
                        SdkResponse sdkResponse = UcLogger.postLogWithCount(key,2,2);
                        if (sdkResponse.isSuccess()) {
                            logDebug(logTag, "stat", "statlog 上传成功");
                        } else {
                            logDebug(logTag, "stat", "日志即时上传失败，写入日志文件");
                            LogFile.write(value, LogType.STAT);
                        }
                    }
                }).start();
            } else {
                LogFile.write(value, LogType.STAT);
            }

            // Logcat output and clearing the start happen at once on the calling thread, not after
            // the upload finishes.
            logToLogcat(LogType.STAT, value);
            LogFile.clearStart(tag);
       }
    }

    /**
     * 异步记录统计日志
     */
    public static void logStatAsync(final String tag, String event, String text, boolean needPost) {
        logStatAsyncAt(tag, event, text, needPost, System.currentTimeMillis());
    }

    /**
     * 输出统计日志, 用于统计性能
     * @param tag 列表
     * @param event 事件
     * @param text 事件内容
     */
    private static void logStatAsyncAt(final String tag, String event, String text, boolean needPost, long timeNow) {
        // Same pairing and upload rules as logStatTimed. A second "enter" for a tag overwrites the
        // earlier start through markStart.
        if (event.equals("enter")) {
            LogFile.markStart(tag, System.currentTimeMillis());
        } else if(LogFile.hasStart(tag)) {
            int ucid = AppInfo.getInt("key_ucid");
            final long startTime = LogFile.getStartTime(tag);
            final String value = String.format("%s`%s`%d`%d`%d`%s", tag, event, startTime, timeNow, ucid, text);
            if (needPost) {
                final String key = LogFile.writeForUpload(value, LogType.STAT);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 立即上传统计日志
                        SdkResponse sdkResponse = UcLogger.postLogWithCount(key,2,2);
                        if (sdkResponse.isSuccess()) {
                            logDebug(logTag, "stat", "statlog 上传成功");
                        } else {
                            logDebug(logTag, "stat", "日志即时上传失败，写入日志文件");
                            LogFile.write(value, LogType.STAT);
                        }
                    }
                }).start();
            } else {
                LogFile.write(value, LogType.STAT);
            }

            logToLogcat(LogType.STAT, value);
            LogFile.clearStart(tag);
       }
    }

    /**
     * 输出统计日志, 用于统计性能
     * @param startTag 列表
     * @param event 事件
     * @param text 事件内容
     */
    public static void logStatMessage(String startTag, String event, String text, boolean needPost) {
        // The text is prefixed with "msg:", e.g. "x" is written as "msg:x".
        logStatTimed(startTag, event, String.format("msg:%s", text), needPost, System.currentTimeMillis());
    }

    public static void logSimpleStat(String startTag, String event, String text) {
        /*
             * 统计格式 列表`事件`开始时间`结束时间`ucid`text
             * */
        int ucid = AppInfo.getInt("key_ucid");
        // Start and end are both 0, so no "enter" is needed and no start state is read or cleared.
        String value = String.format("%s`%s`%d`%d`%d`%s", startTag, event, 0, 0, ucid, text);
        LogFile.write(value, LogType.STAT);

        logToLogcat(LogType.STAT, value);
    }

    /**
     * 异步记录统计日志
     */
    public static void logStatWithCallback(String startTag, String event, String text, final StatCallback callback) {
        logStatWithCallbackAt(startTag, event, text, System.currentTimeMillis(), callback);
    }

    /**
     * 异步记录统计日志
     */
    private static void logStatWithCallbackAt(String startTag, String event, String text, long timeNow, final StatCallback callback) {
        // Unlike logStatTimed this always uploads. An "enter" call never touches the callback.
        if (event.equals("enter")) {
            LogFile.markStart(startTag, System.currentTimeMillis());
        } else if(LogFile.hasStart(startTag)) {
            int ucid = AppInfo.getInt("key_ucid");
            final long startTime = LogFile.getStartTime(startTag);
            final String value = String.format("%s`%s`%d`%d`%d`%s", startTag, event, startTime, timeNow, ucid, text);

            final String key = LogFile.writeForUpload(value, LogType.STAT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 立即上传统计日志
                    SdkResponse sdkResponse = UcLogger.postLogWithCount(key,2,2);
                    if (sdkResponse.isSuccess()) {
                        logDebug(logTag, "stat", "statlog 上传成功");
                        // The callback runs on the upload thread, not the caller's, and must be
                        // non-null whenever a start exists.
                        callback.onSuccess();
                    } else {
                        logDebug(logTag, "stat", "日志即时上传失败，写入日志文件");
                        LogFile.write(value, LogType.STAT);
                        callback.onFailure();
                    }
                }
            }).start();
            logToLogcat(LogType.STAT, value);
            LogFile.clearStart(startTag);
        }
    }

    /**
     * 记录错误日志
     *
     * @param module 所属模块
     * @param tag 列表
     * @param request 请求内容
     * @param response 响应内容
     * @param error 异常或者错误对象
     * @param httpCode HTTP 状态码
     * @param remark 备注
     *
     * @see LogType
     */
    private static void writeErrorLog(String module, String tag,
            String request, String response, Exception error, int httpCode,
            String remark) {
        if (error != null) {
            String stackTrace = stackTraceToString(error);
            // A blank response is replaced by the stack trace; otherwise the trace is appended
            // after a CRLF.
            response = StringUtils.isBlank(response) ? stackTrace : response
                    + "\r\n" + stackTrace;

        }

        int ucid = AppInfo.getInt("key_ucid");
        String networkType = NetworkInfo2.getNetworkType(AppInfo.getContext());

        // null 处理
        module = (module == null) ? "" : module;
        tag = (tag == null) ? "" : tag;
        request = (request == null) ? "" : request;
        networkType = (networkType == null) ? "" : networkType;
        response = (response == null) ? "" : response;

        /*
         * 错误格式 模块`列表`ucid`httpStatusCode`请求内容`网络类型`响应内容`备注
         * 响应内容去除换行符号
         */
        String text = String.format("%s`%s`%d`%d`%s`%s`%s`%s", module, tag,
                ucid, httpCode, request, networkType,
                response.replace("\n", "<br>").replace("\r", ""), remark);
        LogFile.write(text, LogType.ERROR);

        // Logcat gets only the response text with its original line breaks, not the formatted
        // line.
        logToLogcat(LogType.ERROR, response);
    }

}
