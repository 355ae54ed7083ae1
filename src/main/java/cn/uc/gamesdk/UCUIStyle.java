package cn.uc.gamesdk;

/**
 * SDK界面风格（接口已弃用）
 */
public enum UCUIStyle {
}
