package cn.uc.gamesdk;

/**
 * 悬浮按钮创建异常
 */
public class UCFloatButtonCreateException extends Exception {
}
