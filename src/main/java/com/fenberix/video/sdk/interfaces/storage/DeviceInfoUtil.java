package com.fenberix.video.sdk.interfaces.storage;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;

/**
 * @description：终端信息工具类
 */
public class DeviceInfoUtil
{
    /** 应用ID，由FenberixVideoTroops设置 */
    public static String appId;

    public static String getAppId()
    {
        return appId;
    }

    /**
     * @return 终端类型 1：Android
     */
    public static String getTerminalType()
    {
        return "1";
    }

    /**
     * @return 终端系统版本
     */
    public static int getTerminalVersion()
    {
        return VersionUtil.getSdkVersion();
    }

    /**
     * @return 当前使用的插件版本
     */
    public static int getVersion()
    {
        return VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION;
    }

    /**
     * @return CPU类型 1：arm 2：x86 3：mips
     */
    public static String getCpuType()
    {
        String abi = Build.CPU_ABI;
        if (abi != null && abi.startsWith("x86"))
        {
            return "2";
        }
        else if (abi != null && abi.startsWith("mips"))
        {
            return "3";
        }
        return "1";
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getMobileType()
    {
        return Build.MODEL;
    }

    public static String getImei(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * @return 分辨率，宽*高
     */
    public static String getDisplay(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
