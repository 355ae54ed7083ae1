package cn.uc.gamesdk;

/**
 * 登录界面切换方式
 */
public enum UCLoginFaceType {
    USE_WIDGET
}
