package cn.uc.gamesdk.info;

/**
 * 附加信息（不再使用）
 */
public class ExInfo {
}
