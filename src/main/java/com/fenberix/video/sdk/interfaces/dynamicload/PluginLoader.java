package com.fenberix.video.sdk.interfaces.dynamicload;

import android.content.Context;
import android.os.Build;

import android.util.Log;
import com.fenberix.video.sdk.interfaces.storage.VersionUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * @description：加载DexClassLoader
 */
public class PluginLoader
{
    private static DexClassLoader loader = null;

    private static final String TAG = PluginLoader.class.getSimpleName();

    /**
     * @param Context
     * @description：获取DexClassLoader
     * @param fileName 文件名
     * @return DexClassLoader
     */
    public static DexClassLoader getClassLoader(Context context, String fileName, String fileBaseDir)
    {
        if (loader == null)
        {
            copyAssetIfMissing(context, fileName, fileBaseDir);
            if (VersionUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
                loader = createDexClassLoader(fileBaseDir + File.separator + fileName, dexDir.getAbsolutePath());
            }
            else
            {
                loader = createDexClassLoader(fileBaseDir + File.separator + fileName, fileBaseDir);
            }
        }
        return loader;
    }

    /**
     * @param Context
     * @param fileName 文件名
     * @return void
     */
    public static void copyAssetIfMissing(Context context, String fileName, String fileBaseDir)
    {
        AssetExtractor.copyAssetToDir(context, fileName, fileBaseDir, false);
    }

    /**
     * @description：创建DexClassLoader
     * @param cachePath 文件存放路径
     * @param optimizedDir
     * @return DexClassLoader
     */
    public static synchronized DexClassLoader createDexClassLoader(String cachePath, String optimizedDir)
    {
        File classPath = new File(cachePath);
        if (classPath.exists())
        {
            return new DexClassLoader(classPath.toString(), optimizedDir, null, ClassLoader
                    .getSystemClassLoader().getParent());
        }
        return null;
    }

    /**
     * @description：判断文件是否存在
     * @param fileName
     * @param fileBaseDir
     * @return Boolean
     */
    public static Boolean isFileExists(String fileName, String fileBaseDir)
    {
        File dirFile = new File(fileBaseDir);
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        Boolean flag = false;
        try
        {
            File dstFile = new File(dirFile, fileName);
            if (dstFile.exists())
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        catch (Exception e)
        {
            Log.w(TAG, e.getStackTrace().toString());
        }
        return flag;
    }
}
