package com.fenberix.video.sdk.interfaces.dynamicload;

import android.content.Context;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description：asset操作类
 */

public class AssetExtractor {
    private static String TAG = "AssetsUtil";

    public static boolean copyAssetToDir(Context context, String assetName,
            String dstDir, boolean overwrite) {
        File dstDirFile = new File(dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            File dstFile = new File(dstDirFile, assetName);
            if (dstFile.exists() && !overwrite) {
                return true;
            } else if (dstFile.exists()) {
                dstFile.delete();
            }

            is = context.getAssets().open(assetName);
            os = new FileOutputStream(dstFile);
            if (is != null) {
                byte[] bytes = new byte[1024];
                int c;
                while ((c = is.read(bytes)) > 0) {
                    os.write(bytes, 0, c);
                }
            }
        } catch (Exception e) {
        	Log.e(TAG, "e:" + e.toString());
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            	Log.e(TAG, "e:" + e.toString());
            }
        }
        return true;
    }
    /**
     * @description：从assests拷贝当前文件
     * @param Context
     * @param fileName文件名
     * @return boolean
     */
    public static boolean copyAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream outputStream = context.openFileOutput(fileName,
                    Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            is.close();
            outputStream.close();
            return true;
        } catch (Exception e) {
        	Log.e(TAG, "e:" + e.toString());
            return false;
        }
    }

}
