package cn.uc.gamesdk.iface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.SdkCore;
import cn.uc.gamesdk.UCCallbackListener;

import java.util.Map;

/**
 * 动态加载的jar包入口，处理API调用
 */
public interface IDispatcher {

    /**
     * 执行API命令
     * @param command API命令别名
     * @param param 调用参数
     * @param activity 调用方Activity，可为null
     * @param listener 结果回调侦听器，可为null
     * @return 同步结果
     */
    Bundle invoke(Commands command, Bundle param, Activity activity, UCCallbackListener<?> listener);

    /**
     * 加载完成后注册
     * @param context 应用上下文
     * @param uiVersion UI资源版本
     * @param sdkCore SDK运行时对象
     * @param dispatchers API别名与dispatcher对应表
     */
    void register(Context context, String uiVersion, SdkCore sdkCore, Map<Commands, IDispatcher> dispatchers);
}
