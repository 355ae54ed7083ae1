package cn.uc.gamesdk;

/**
 * SDK界面方向
 */
public enum UCOrientation {
    PORTRAIT
}
