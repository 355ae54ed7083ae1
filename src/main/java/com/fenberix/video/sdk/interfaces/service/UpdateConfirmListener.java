/*
 * Handles the confirm button of the update download dialog. It shows the dialog's progress
 * indicator, creating it first if needed, then posts a BeginToDownUpdateJarReq that carries the
 * dialog's update info on the default EventBus.
 */
package com.fenberix.video.sdk.interfaces.service;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;

/**
 * 更新确认按钮监听器
 */
class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener{
    final UpdateDownloadDialog updateDownloadDialog;
    
    /**
     * 构造函数
     * @param updateDownloadDialog 更新下载弹出框
     */
    UpdateConfirmListener(UpdateDownloadDialog updateDownloadDialog){
        this.updateDownloadDialog = updateDownloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A progress dialog that is already showing is left as it is. One that exists but is
        // hidden is shown again. Only a null one is created from the dialog's context and stored
        // back on the dialog for reuse.
        if (null != updateDownloadDialog.progressDialog && !updateDownloadDialog.progressDialog.isShowing()) {
            updateDownloadDialog.progressDialog.setMessage("正在下载更新...");
            updateDownloadDialog.progressDialog.show();
        } else if(updateDownloadDialog.progressDialog == null) {
            updateDownloadDialog.progressDialog = new ProgressDialog(updateDownloadDialog.context);
            updateDownloadDialog.progressDialog.setMessage("正在下载更新...");
            updateDownloadDialog.progressDialog.show();
        }
        // The request is posted in every branch, even when the progress dialog was already
        // showing.
        BeginToDownUpdateJarReq req = new BeginToDownUpdateJarReq();
        req.setUpdateDownReturnInfo(updateDownloadDialog.updateDownReturnInfo);
        // 发送开始下载更新请求
        EventBus.getDefault().post(req);
    }

    
}
