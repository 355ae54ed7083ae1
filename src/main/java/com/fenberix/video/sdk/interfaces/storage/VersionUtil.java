package com.fenberix.video.sdk.interfaces.storage;

import android.os.Build;

/**
 * @description：系统版本工具类
 */
public class VersionUtil
{

    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

}
