package cn.uc.gamesdk.base;

/**
 * SDK常量
 */
public class SdkConstants {
    /** 中间层版本 */
    public static final String mve = "3.5.0";
    /** SDK版本 */
    public static final String ve = "3.5.0.1";
    /** 动态加载模块的日志标识 */
    public static final String logModule = "dex";
    /** SDK日志标识 */
    public static final String SDK_TAG = "ucgamesdk";
    /** UI资源版本，由entry.xml读出 */
    public static String uiVersion = "";
}
