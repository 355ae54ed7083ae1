package cn.uc.sdk.log;

// 日志类型
public enum LogType {
    DEBUG, INFO, STAT, UPDATE, WARN, ERROR, ACTION
}
