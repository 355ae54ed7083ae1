/*
 * Boots the SDK through one shared instance that holds the context and the update service. init
 * runs these steps in order. It publishes the context to VideoTroopsConstants and turns off JVM
 * DNS caching. It initializes SdkConfig in the chosen mode and loads the persisted update record,
 * which may switch the jar name and version held in VideoTroopsConstants. It then reads a
 * signature string from a bundled asset and registers the UpdateDownloadDialog service.
 * startService and stop only forward to that service, so init has to run before either of them.
 */
package com.fenberix.video.sdk.interfaces.logic;

import android.content.Context;

import android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dynamicload.AssetExtractor;
import com.fenberix.video.sdk.interfaces.service.UpdateDownloadDialog;
import com.fenberix.video.sdk.interfaces.storage.MemoryUtil;
import com.fenberix.video.sdk.interfaces.storage.FileLines;
import com.fenberix.video.sdk.interfaces.storage.StringUtil;
import com.fenberix.video.sdk.interfaces.storage.UpdateInfoStore;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;

import java.io.File;
import java.security.Security;
import java.util.Iterator;
import java.util.List;

/**
 * 管理类
 */
public class VideoTroopsManager {

	private final static String tag = VideoTroopsManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static VideoTroopsManager instance;

	/**
	 * Assigned only at the end of init; startService and stop dereference it, so calling them
	 * before init throws a NullPointerException.
	 */
	public UpdateDownloadDialog service;
	public Context context;
	

	private VideoTroopsManager() {
	}
	
	
	public static VideoTroopsManager getInstance() {
		if ( null == instance ) {
			instance = new VideoTroopsManager();
		}
		
		return instance;
	}
	
	public void init(Context context,boolean testMode){
		VideoTroopsConstants.context = context;
		this.context = context;
		//设置不缓存dns
		try{
			// A TTL of 0 stops the JVM from caching successful lookups, and the next line does the
			// same for failed ones; setProperty can throw under a security manager, hence the
			// catch.
			Security.setProperty("networkaddress.cache.ttl" , String.valueOf(0));
			Security.setProperty("networkaddress.cache.negative.ttl" , String.valueOf(0));
		}catch(Exception e){
			Log.e(tag, "设置不缓存DNS"+e.getStackTrace().toString());
		}

		// Must precede the SdkConfig directory and file-name getters used below.
		SdkConfig.getInstance().init(testMode);

		//更新使用本地加载SDK时候的保存的版本号
		LocalStroeUpdateInfo stroeUpdateInfo = UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
		Log.d(tag,"stroeUpdateInfo:"+stroeUpdateInfo);
		// loadUpdateInfo returns null when the JSON cannot be parsed, so null and a blank name or
		// number both leave the built-in values in place.
		if(stroeUpdateInfo != null && StringUtil.isNotEmpty(stroeUpdateInfo.getVerSionName()) && stroeUpdateInfo.getVerSionNumber() != null) {
			// 保存的版本号高于内置版本时使用保存的版本
			if(122 < stroeUpdateInfo.getVerSionNumber().intValue()){
				// Only a strictly higher number wins: a stored 130 replaces the jar name and
				// version, while the default record of 122 written by loadUpdateInfo changes
				// nothing.
				VideoTroopsConstants.jarFileName = stroeUpdateInfo.getVerSionName();
				VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = stroeUpdateInfo.getVerSionNumber();
			}
		}
		
		Log.i(tag, "初始化的版本信息：" + VideoTroopsConstants.jarFileName 
			+ VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION + SdkConfig.getInstance().getVersionDesc());
		
		// Stored in a shared constant so other code can read it after init.
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = readSignature(context);
		
		Log.e(tag, "LiveConstants.LOCAL_SIGNATRUE_VALUE:"+VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
		service = UpdateDownloadDialog.getInstance();
		service.register(context);
		
	}
	
	/**
	 * 读文件
	 * @param context context
	 * @return String
	 */
	public String readSignature(Context context) {
		String path = SdkConfig.getInstance().getSigDir();
		//拷贝签名文件到指定目录
		File file = null;
		// With external storage the asset is copied into the signature directory; otherwise it is
		// copied, and then looked up, in the app's internal files directory.
		if (MemoryUtil.isSdCardAvailable()) {//如果存在
			AssetExtractor.copyAssetToDir(context, "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk", path, false);
			file = new File(path + File.separator + "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk");
		} else {
			AssetExtractor.copyAsset(context, "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk");
			file = new File(context.getFilesDir().toString() + File.separator + "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk");
		}
		//读文件
		List<String> signatures = null;
		if(file != null){
			signatures = FileLines.getSignatures(file);
		}
		// Lines are joined with no separator, so ["ab", "cd"] gives "abcd".
		StringBuffer sb = new StringBuffer();
		for (Iterator<String> iterator = signatures.iterator(); iterator.hasNext();) {
			String signature = iterator.next();
			sb.append(signature);
		}
		return sb.toString();
	}
	
	public void startService(String gameId){
		service.requestUpdateInfo(context, gameId);
	}
	
	public void stop(){
		service.unregister();
	}

}
