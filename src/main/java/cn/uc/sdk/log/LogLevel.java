package cn.uc.sdk.log;

// 日志级别, 级别越高记录越多, DEBUG 记录全部
public enum LogLevel {
    ERROR, WARN, DEBUG
}
