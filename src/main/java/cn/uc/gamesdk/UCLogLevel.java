package cn.uc.gamesdk;

/**
 * SDK日志等级
 */
public enum UCLogLevel {
    DEBUG
}
