package cn.uc.gamesdk.consts;

/**
 * 登录界面布局模式（接口已弃用）
 */
public enum UCLayoutMode {
}
