/*
 * Drives the startup update check for the dynamically loaded jar through EventBus events, with
 * background handlers for network work and main-thread handlers for dialogs. requestUpdateInfo
 * builds the device request and posts it; onGetDownInfoReqAsync sends it;
 * onGetDownInfoRespMainThread compares the server version with the stored one and either asks for
 * a download or posts UpdateSuccessEvent. A download request goes through
 * onBeginToDownUpdateJarReqAsync, which checks the file name, and the result comes back to
 * onBeginToDownUpdateJarRespMainThread. That handler checks the signature, saves the new version
 * and posts UpdateSuccessEvent. register must run first, because it supplies the context and
 * progress dialog that the handlers use.
 */
package com.fenberix.video.sdk.interfaces.service;

import de.greenrobot.event.EventBus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import android.util.Log;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.ResultCodes;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;
import com.fenberix.video.sdk.interfaces.logic.update.JarDownloader;
import com.fenberix.video.sdk.interfaces.logic.update.UpdateChecker;
import com.fenberix.video.sdk.interfaces.storage.DeviceInfoUtil;
import com.fenberix.video.sdk.interfaces.storage.FileLines;
import com.fenberix.video.sdk.interfaces.storage.StringUtil;
import com.fenberix.video.sdk.interfaces.storage.ToastUtil;
import com.fenberix.video.sdk.interfaces.storage.UpdateInfoStore;
import com.fenberix.video.sdk.interfaces.storage.UuidStore;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoReq;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoReq;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoResp;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UpdateDownloadDialog {
	
	final String TAG = UpdateDownloadDialog.class.getSimpleName();
	
	ProgressDialog progressDialog;
	
	public Context context;
	
	/**
	 * Created eagerly and never reassigned, so getInstance always hands out this one object and
	 * all callers share its dialog, context and last download info.
	 */
	private static UpdateDownloadDialog  instance = new UpdateDownloadDialog();
	
	/**
	 * Cleared at the start of each update-info response and filled from the server reply; the
	 * download-success handler only logs it.
	 */
	UpdateDownReturnInfo updateDownReturnInfo = null;
	
	private UpdateDownloadDialog(){
		
	}
	public static UpdateDownloadDialog getInstance(){
		if(instance == null){
			instance = new UpdateDownloadDialog();
		}
		return instance; 
	}
	
	
	/**
	 * Must be called before requestUpdateInfo. Without it, progressDialog and context stay null
	 * and none of the handler methods receive events. With EventBus 2 name-based registration,
	 * methods ending in Async run on a background thread and methods ending in MainThread run on
	 * the UI thread.
	 */
	public void register(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		//按方法名前缀注册事件回调
		EventBus.getDefault().register(this, "onGetDownInfoReq");
		EventBus.getDefault().register(this, "onGetDownInfoResp");
		
        EventBus.getDefault().register(this, "onBeginToDownUpdateJarReq");
        EventBus.getDefault().register(this, "onBeginToDownUpdateJarResp");
	}

	/**
	 *  获取版本更下载信息，即获取需要下载的Jar包
	 */
    public void requestUpdateInfo(Context context, String gameId) {
        // Collects device fields into the request; parseInt and parseByte throw
        // NumberFormatException on non-numeric ids or on values outside the byte range of -128 to
        // 127.
        JsonReqRespObj jsonReqRespObj = new JsonReqRespObj();
        UpdateDownInfo info = new UpdateDownInfo();
        info.setAppid(Integer.parseInt(DeviceInfoUtil.getAppId()));//应用ID
        info.setPhone_uuid(UuidStore.getUuid());//唯一识别客户端的ID
        info.setTerminal_type(Byte.parseByte(DeviceInfoUtil.getTerminalType()));//终端类型
        // Casting to short keeps only the low 16 bits, so a value of 32768 would become -32768.
        info.setTerminal_version((short)DeviceInfoUtil.getTerminalVersion());//终端版本
        info.setVersion((short)DeviceInfoUtil.getVersion());//版本
        info.setCpu(Byte.parseByte(DeviceInfoUtil.getCpuType()));//CPU类型
        info.setManufacturer(DeviceInfoUtil.getManufacturer());//厂商
        info.setMobile_type(DeviceInfoUtil.getMobileType());//型号
        info.setImei(DeviceInfoUtil.getImei(context));//Imei
        info.setDisplay(DeviceInfoUtil.getDisplay(context));//分辨率
        
        // A null gameId leaves the field unset; a non-numeric string makes Integer.valueOf throw.
        if(gameId != null) {
        	info.setGameId(Integer.valueOf(gameId));//游戏ID
        }
        
        UpdateInfoReq infoReq = new UpdateInfoReq();
        infoReq.setxUpdateInfo(info);
        
        jsonReqRespObj.setCmd(100);//命令ID(消息ID号)
        jsonReqRespObj.setObj(infoReq);
        
        GetDownInfoReq getDownInfoReq = new GetDownInfoReq();
        getDownInfoReq.setJsonReqRespObj(jsonReqRespObj);
        
        // The spinner is shown only when it exists, is not already showing and
        // FenberixVideoTroops.isCloseProgressDialog is true; the response handler dismisses it.
        if(null!=progressDialog && !progressDialog.isShowing()){
        	progressDialog.setMessage("正在初始化...");
			progressDialog.setIndeterminate(true);
			if(FenberixVideoTroops.isCloseProgressDialog){
				progressDialog.show();
			}
        }
        
      //异步线程发送请求
        EventBus.getDefault().post(getDownInfoReq);

    }
	/**
	 * 异步线程发送请求，获取下载信息
	 * @param getDownInfoReq
	 */
	public void onGetDownInfoReqAsync(GetDownInfoReq getDownInfoReq){
		// Runs on an EventBus background thread, so the blocking network call stays off the UI
		// thread; a null event is ignored.
		Log.i(TAG, "onGetDownInfoReqAsyncGetDownInfoReq");
		if(getDownInfoReq != null){
			UpdateChecker.postUpdateRequest(getDownInfoReq.getJsonReqRespObj());
		}
		
	}
	/**
	 * 获取下载新信息的返回，如果当前的版本号向本地版本号大，则要下载，反之起动本地已下载过的Jar;
	 * @param getDownInfoResp
	 */
	public void onGetDownInfoRespMainThread(GetDownInfoResp getDownInfoResp){
		 // The spinner is dismissed first, so every branch below starts with no dialog showing.
		 if(progressDialog != null && progressDialog.isShowing()) {
			 progressDialog.dismiss();
		 }
		 
		 updateDownReturnInfo = null;
		 Log.d(TAG, "onGetDownInfoRespMainThread : " + getDownInfoResp);
		 // A null or non-matching result goes to the failure branch, which still posts
		 // UpdateSuccessEvent so startup continues with whatever jar is present.
		 if(VideoTroopsConstants.RESULT_REQ_OK.equals(getDownInfoResp.getResult())){
			 Log.i(TAG, "onGetDownInfoRespMainThreadRESULT_OK");
			 JsonUpdateInfoRespObj jsonUpdateInfoRespObj = getDownInfoResp.getJsonUpdateInfoRespObj();
			 if(jsonUpdateInfoRespObj != null){
				 UpdateInfoResp obj = jsonUpdateInfoRespObj.getOBJ();
				 if(obj != null){
					 updateDownReturnInfo = obj.getxUpdateDown();
					 if(updateDownReturnInfo != null) {
						 Log.e(TAG, updateDownReturnInfo.toString());
					 }
				 }
			 }
			 
			 //服务器返回的版本号大于本地维护的版本号（本地未保存时按122比较）
			 if(updateDownReturnInfo != null && updateDownReturnInfo.getVersion().intValue() > (getLocalUpdateInfo() == null ? 
					 122 : getLocalUpdateInfo().getVerSionNumber().intValue())){
				 
				 //服务器返回的版本比本地新且下载地址不为空时，进行下载更新
				 if(updateDownReturnInfo != null && updateDownReturnInfo.getVersion().intValue() > (getLocalUpdateInfo() == null ? 
						 122 : getLocalUpdateInfo().getVerSionNumber().intValue())
						 && StringUtil.isNotEmpty(updateDownReturnInfo.getFile_url())){
					
				 	 // A force value of 1 skips the prompt and starts the download at once;
				 	 // UpdateSuccessEvent is then posted only by the download response handler.
				 	 if(updateDownReturnInfo.getForce().intValue() == 1){
				 		BeginToDownUpdateJarReq updateJarReq = new BeginToDownUpdateJarReq();
						updateJarReq.setUpdateDownReturnInfo(updateDownReturnInfo);
						EventBus.getDefault().post(updateJarReq);
				 	 }else{
				 		// The dialog uses the context saved by register. Neither this branch nor
				 		// the forced branch posts UpdateSuccessEvent here; that is left to the
				 		// listener and the later download.
				 		AlertDialog.Builder builder = new AlertDialog.Builder(context);
				 		builder.setTitle("更新提示").setMessage("检测到蓝鸟语音有更新！").setPositiveButton("确定", new UpdateConfirmListener(this));
						
						// 0为可选安装，1为强制安装
						switch (updateDownReturnInfo.getForce()) {
						case 0:// 可选安装
							builder.setNegativeButton("取消", new UpdateCancelListener(this));
							break;
						case 1:// 强制安装
							break;
						default:
							break;
						}
						// With the back key blocked, the user can close the dialog only with one
						// of its buttons.
						builder.setCancelable(false);// 不能用后退键
						builder.create();
						builder.show();
				 	 }
				 	
				 }else{
					 // The version is newer but there is no URL to download from, so startup goes
					 // on with the current jar.
					 UpdateSuccessEvent event = new UpdateSuccessEvent();
					 //发送成功消息
					 EventBus.getDefault().post(event);
				 }
			 }else{
				 // Reached when the server sent no info or a version that is not newer. Before the
				 // jar already in use is accepted, the code checks that the file is still on disk.
				 Log.i(TAG, "updateDownReturnInfo == null");
				 //本地jar不存在时，按本地保存的地址重新下载，否则本地初始化
				 boolean isExitsJar = PluginLoader.isFileExists(VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getJarDir());
				 if(!isExitsJar){//jar不存在
					 Log.i(TAG, "!isExitsJar");
					 String downLoadJarUrl = null;
					 int downLoadJarVersion = 0;//本地维护的JAR版本
					 String versionName = null;
					 
					 // The saved URL, version number and file name are enough to download the same
					 // jar again without asking the server.
					 LocalStroeUpdateInfo localStroeUpdateInfo = UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
					 if(localStroeUpdateInfo != null){
						 downLoadJarUrl = localStroeUpdateInfo.getUpdateUrl();
						 downLoadJarVersion = localStroeUpdateInfo.getVerSionNumber();
						 versionName = localStroeUpdateInfo.getVerSionName();
					 }
					 
					 // All three stored values must be usable, including a version above 0; if any
					 // is missing, the code posts UpdateSuccessEvent instead of downloading.
					 if(StringUtil.isNotEmpty(downLoadJarUrl) && StringUtil.isNotEmpty(versionName) && downLoadJarVersion > 0){
						 Log.i(TAG, "!isExitsJardownLoadJarUrl != null下载jar");
						 //再次向服务器下载
						 BeginToDownUpdateJarReq updateJarReq = new BeginToDownUpdateJarReq();
						 // A return info is rebuilt from the stored values; file_info holds the
						 // jar file name, which the download handlers check and use as the target
						 // file.
						 UpdateDownReturnInfo downReturnInfo = new UpdateDownReturnInfo();
						 downReturnInfo.setFile_url(downLoadJarUrl);
						 downReturnInfo.setVersion(downLoadJarVersion);
						 downReturnInfo.setFile_info(versionName);
						 updateJarReq.setUpdateDownReturnInfo(downReturnInfo);
						 // Shows the download spinner, creating the dialog if register was never
						 // called; the download response handler dismisses it.
						 if(progressDialog != null && !progressDialog.isShowing()){
							 progressDialog.setMessage("正在下载更新...");
							 progressDialog.show();
						 }else if(progressDialog == null){
							 progressDialog = new ProgressDialog(context);
							 progressDialog.setMessage("正在下载更新...");
							 progressDialog.show();
						 }
						 
						 // Handled by onBeginToDownUpdateJarReqAsync on a background thread.
						 EventBus.getDefault().post(updateJarReq);
					 }else{
						 Log.i(TAG, "isExitsJardownLoadJarUrl == null本地初始化");
						 UpdateSuccessEvent event = new UpdateSuccessEvent();
						 //发送成功消息
						 EventBus.getDefault().post(event);
					 }
					 
				 }else{//jar存在
					 // The jar is present and no newer version exists, so the code signals that
					 // initialization can continue.
					 UpdateSuccessEvent event = new UpdateSuccessEvent();
					 //发送成功消息
					 EventBus.getDefault().post(event);
					 
					 Log.i(TAG, "onUpdateRespInfoMainThreadupdateDownInfo==null");
				 }
			 }
			 
		 }else{//请求结果错误的处理
			 // On a failed info request the code still posts UpdateSuccessEvent, so a network
			 // error does not block startup.
			 Log.e(TAG, "获取更新信息失败的情况处理：Result:" + getDownInfoResp.getResult() +
					  "Msg:" + getDownInfoResp.getMsg());
			 UpdateSuccessEvent event = new UpdateSuccessEvent();
			//发送成功消息
			 EventBus.getDefault().post(event);
		 }
	}
	
	/**
	 * Runs on a background thread. The file name must resolve inside the jar directory before
	 * JarDownloader writes anything. Otherwise the code posts a DOWNLOAD_FAIL response, so the
	 * main-thread handler still dismisses the spinner, shows a toast and posts UpdateSuccessEvent.
	 */
	public void onBeginToDownUpdateJarReqAsync(BeginToDownUpdateJarReq beginToDownUpdateJarReq){
		Log.i(TAG, "onBeginToDownUpdateJarReqAsyncBeginToDownUpdateJarReq");
		UpdateDownReturnInfo downInfo = beginToDownUpdateJarReq.getUpdateDownReturnInfo();
		if(downInfo == null || !isInJarDir(downInfo.getFile_info())){
			Log.w(TAG, "onBeginToDownUpdateJarReqAsync invalid jar file name");
			BeginToDownUpdateJarResp resp = new BeginToDownUpdateJarResp();
			resp.setResultCode(ResultCodes.DOWNLOAD_FAIL);
			resp.setUpdateDownReturnInfo(downInfo);
			EventBus.getDefault().post(resp);
			return;
		}
		JarDownloader.downloadFile(downInfo);
	}
	
	/**
	 * Compares canonical paths. With a jar directory of /d/jar, "a.jar" gives /d/jar/a.jar and
	 * passes. "../a.jar" gives /d/a.jar and fails, and "." gives /d/jar and fails. Empty names and
	 * I/O errors also return false.
	 */
	private boolean isInJarDir(String fileName) {
		if(!StringUtil.isNotEmpty(fileName)){
			return false;
		}
		try {
			String dir = SdkConfig.getInstance().getJarDir() + File.separator;
			String basePath = new File(dir).getCanonicalPath();
			// The trailing separator stops a sibling such as /d/jarX/a.jar from matching the
			// prefix /d/jar.
			if(!basePath.endsWith(File.separator)){
				basePath = basePath + File.separator;
			}
			String filePath = new File(dir + fileName).getCanonicalPath();
			// The length check rejects names that resolve to the jar directory itself.
			return filePath.startsWith(basePath) && filePath.length() > basePath.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Dismisses the spinner, then maps each result code to a follow-up action. Every listed code
	 * posts UpdateSuccessEvent, but codes that fall to the default case post nothing.
	 */
	public void onBeginToDownUpdateJarRespMainThread(BeginToDownUpdateJarResp beginToDownUpdateJarResp){
		 if(progressDialog != null && progressDialog.isShowing()) {
			 progressDialog.dismiss();
		 }
		 
		 UpdateSuccessEvent event = new UpdateSuccessEvent();
		 
		 if(beginToDownUpdateJarResp != null){
			 switch (beginToDownUpdateJarResp.getResultCode()) {
				case DOWNLOAD_SUCCESS:
					//检测文件签名
					Log.i(TAG, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS");
					if(beginToDownUpdateJarResp != null){
						 Log.i(TAG, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS" + updateDownReturnInfo);
						 UpdateDownReturnInfo downReturnInfo = beginToDownUpdateJarResp.getUpdateDownReturnInfo();
						 String fileName = downReturnInfo.getFile_info();
						 // The name is checked again here because this handler builds the file
						 // path straight from the response.
						 if(!isInJarDir(fileName)){
							 Log.w(TAG, "DOWNLOAD_SUCCESS invalid jar file name");
							 //发送成功消息
							 EventBus.getDefault().post(event);
							 break;
						 }
						 File file = new File(SdkConfig.getInstance().getJarDir() + File.separator + fileName);
						
						 // The signatures are joined in list order with no separator, and the
						 // result must equal LOCAL_SIGNATRUE_VALUE exactly.
						 List<String> signatures = FileLines.getSignatures(file);
						 StringBuffer buffer = new StringBuffer();
						 for (String signature : signatures) {
							 buffer.append(signature);
						 }

						 Log.w(TAG, "DOWNLOAD_SUCCESS_APK签名为:" + buffer.toString());
						 if(VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE != null && VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE.equals(buffer.toString())){
							 
							 Log.w(TAG, "DOWNLOAD_SUCCESS_APK签名验证通过");
							 
							 // Only a jar that passes the signature check is saved, so later
							 // startups and VioceService pick it up by its stored name and
							 // version.
							 LocalStroeUpdateInfo localStroeUpdateInfo = new LocalStroeUpdateInfo();
							 localStroeUpdateInfo.setUpdateUrl(downReturnInfo.getFile_url());
							 localStroeUpdateInfo.setVerSionName(downReturnInfo.getFile_info());
							 // A missing version falls back to the current
							 // FENBERIX_VOICE_SDK_VERSION, so the stored number never goes below
							 // the running one.
							 localStroeUpdateInfo.setVerSionNumber(downReturnInfo.getVersion() == null ? 
									 VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION : downReturnInfo.getVersion().intValue());
							 
							//保存更新信息到本地
							 UpdateInfoStore.saveUpdateInfo(SdkConfig.getInstance().getVersionInfoFileName(), SdkConfig.getInstance().getUpdateInfoDir(), localStroeUpdateInfo);
							 
							 // These static fields are read by the plugin loader, so the new jar
							 // is used from the next load onward.
							 VideoTroopsConstants.jarFileName = downReturnInfo.getFile_info();
							 VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = downReturnInfo.getVersion() == null ? VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION : downReturnInfo.getVersion().intValue();
							 //发送成功消息
							 EventBus.getDefault().post(event);
						 }else{
							 Log.w(TAG, "DOWNLOAD_SUCCESS_APK签名验证不通过");
							 //删除签名不符的文件
							 if(file != null && file.exists()){
								 file.delete();
							 }
							 
							 //发送成功消息
							 EventBus.getDefault().post(event);
						 }
					}
					
					break;
				case DOWNLOAD_FAIL:
					
					// Each failure code shows its own cached message, looked up by the enum name,
					// then lets startup continue with the existing jar.
					Log.w(TAG, "BeginToDownUpdateJarRespDOWNLOAD_FAIL" + VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.DOWNLOAD_FAIL.name()));
					 ToastUtil.showCenterToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.DOWNLOAD_FAIL.name()));
					//发送成功消息
					 EventBus.getDefault().post(event);
					break;
				case DOWNLOAD_NETWORK_ERROR:
					Log.w(TAG, "BeginToDownUpdateJarRespDOWNLOAD_NETWORK_ERROR" + VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.DOWNLOAD_NETWORK_ERROR.name()));
					 ToastUtil.showCenterToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.DOWNLOAD_NETWORK_ERROR.name()));
					//发送成功消息
					 EventBus.getDefault().post(event);
					break;
				case OUT_RECONNECT_TIMES:
					Log.w(TAG, "BeginToDownUpdateJarRespOUT_RECONNECT_TIMES" + VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.OUT_RECONNECT_TIMES.name()));
					 ToastUtil.showCenterToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.OUT_RECONNECT_TIMES.name()));
					//发送成功消息
					 EventBus.getDefault().post(event);
					break;
				case NO_HAS_AVAILABLE_MEMORY:
					Log.w(TAG, "BeginToDownUpdateJarRespOUT_RECONNECT_TIMES" + VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.NO_HAS_AVAILABLE_MEMORY.name()));
					 ToastUtil.showCenterToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(ResultCodes.NO_HAS_AVAILABLE_MEMORY.name()));
					//发送成功消息
					 EventBus.getDefault().post(event);
					break;

				default:
					
					
					break;
				}
			 
		 }else{
			//发送成功消息
			 EventBus.getDefault().post(event);
		 }
		
	}
	
	/**
	 * Each call reads from storage again instead of caching; a null result means no update has
	 * been saved yet.
	 */
	public LocalStroeUpdateInfo getLocalUpdateInfo() {
		return UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
	}
	

   
    /**
     * Removes every handler this object registered, so later events are no longer delivered to it.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
