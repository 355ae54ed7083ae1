package cn.uc.gamesdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

/**
 * SDK运行上下文
 */
public class SdkContext {
    /** 应用上下文 */
    public static Context appContext = null;
    /** 游戏集成参数 */
    public static GameParamInfo gameParamInfo = null;
    /** 游戏是否处于Debug模式 */
    public static boolean debugMode = false;
    /** 界面方向 */
    public static UCOrientation orientation = UCOrientation.PORTRAIT;
    /** 主线程Handler */
    public static Handler handler = new Handler(Looper.getMainLooper());
}
