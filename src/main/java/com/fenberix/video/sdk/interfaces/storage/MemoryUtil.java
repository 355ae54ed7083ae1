package com.fenberix.video.sdk.interfaces.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * @description：存储空间工具类
 */
public class MemoryUtil
{

    /**
     * @description：SD卡是否可用
     * @return boolean
     */
    public static boolean isSdCardAvailable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @description：SD卡的可用空间
     * @return long 字节数
     */
    public static long getAvailableSize()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

}
