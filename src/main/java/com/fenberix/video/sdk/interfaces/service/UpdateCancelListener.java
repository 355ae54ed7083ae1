/*
 * Handles the cancel button of the update download dialog. It logs the jar file name and the jar
 * directory, then posts a new UpdateSuccessEvent on the default EventBus.
 */
package com.fenberix.video.sdk.interfaces.service;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;

import android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;

/**
 * 取消更新按钮监听器
 */
class UpdateCancelListener implements android.content.DialogInterface.OnClickListener{
    /**
     * Dialog that owns this listener; only its TAG is read, for logging.
     */
    final UpdateDownloadDialog updateDownloadDialog;
    
    /**
     * 构造函数
     * @param updateDownloadDialog 更新下载弹出框
     */
    UpdateCancelListener(UpdateDownloadDialog updateDownloadDialog){
        this.updateDownloadDialog = updateDownloadDialog;
        
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(updateDownloadDialog.TAG, "取消下载jar" + "FileName:" + VideoTroopsConstants.jarFileName + "jarOutputPath:" + SdkConfig.getInstance().getJarDir());
        UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
        EventBus.getDefault().post(updateSuccessEvent);
    }
}
