/*
 * Persists a LocalStroeUpdateInfo as a JSON file through AudioFileFactory using Gson.
 * loadUpdateInfo returns a default record when the file is missing or empty, and returns null when
 * the content is not valid JSON. saveUpdateInfo replaces the existing file and reports whether the
 * write succeeded.
 */
package com.fenberix.video.sdk.interfaces.storage;

import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;

import java.io.File;

/**
 * 将更新信息以json存入文件
 */
public class UpdateInfoStore {
	private static final String tag = UpdateInfoStore.class.getSimpleName();
	public static LocalStroeUpdateInfo loadUpdateInfo(String filePath, String fileName) {
		 // 从文件中加载数据
        byte[] updateInfoBytes = AudioFileFactory.readFile(filePath, fileName);
        LocalStroeUpdateInfo localStroeUpdateInfo = null;
        if (updateInfoBytes != null && updateInfoBytes.length > 0) {
            // Decodes with the platform default charset, the same one getBytes uses when saving,
            // so a saved record reads back unchanged.
            String updateInfoJson = new String(updateInfoBytes);
            Gson gson = new Gson();
            try {
                localStroeUpdateInfo = gson.fromJson(updateInfoJson, LocalStroeUpdateInfo.class);
            } catch (JsonSyntaxException e) {
                // localStroeUpdateInfo stays null here, and callers must handle that.
                Log.e(tag, "更新信息文件无法解析：" + e.getMessage());
            }
        } else {
        	// Version 122 is the value VideoTroopsManager treats as not newer, so this default
        	// never overrides the built-in jar.
        	localStroeUpdateInfo = new LocalStroeUpdateInfo();
        	localStroeUpdateInfo.setVerSionName("fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk");
        	localStroeUpdateInfo.setVerSionNumber(122);
        }
		return localStroeUpdateInfo;
	}
	
	/**
	 * Takes the file name first and the directory second, the reverse of loadUpdateInfo's order.
	 */
	public static boolean saveUpdateInfo(String fileName, String filePath, LocalStroeUpdateInfo localStroeUpdateInfo) {
		// 存储到缓存文件中
		Log.e(tag, "需要存储的数据localStroeUpdateInfo为：" + localStroeUpdateInfo);
        boolean flag = false;
        byte[] bytes;
        // A null record writes nothing and returns false.
        if (localStroeUpdateInfo != null) {
            Gson gson = new Gson();
            String updateInfoJson = gson.toJson(localStroeUpdateInfo);
			Log.e(tag, "需要存储的数据json格式为：" + updateInfoJson);
            bytes = updateInfoJson.getBytes();
            // The old file is removed first, so the file holds only the new JSON.
            AudioFileFactory.deleteFile(filePath + File.separator + fileName);
            flag = AudioFileFactory.writeFile(filePath, fileName, bytes);
        }
		return flag;
	}
}
