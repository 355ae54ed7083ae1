package com.fenberix.video.sdk.interfaces.update;

import android.os.Environment;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;

public class DefaultUpdateConfig extends UpdateConfig{

    @Override
    public String getUpdateUrl() {
    	return "http://update.example/api?m=UPDATE";
    }
    
    @Override
    public String getBaseDir() {
        //存放jar包和update信息的根目录
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString() : VideoTroopsConstants.context.getFilesDir().getAbsolutePath()) + "/video_troops_sdk";
    }
    
    @Override
    public String getJarDir() {
        //jar包的存放目录
        return getBaseDir() + "/jar";
    }

    @Override
    public String getSigDir() {
        //存放签名的目录
        return getBaseDir() + "/sig";
    }
    
    @Override
    public String getUpdateInfoDir() {
        //更新信息文件的存放目录
        return getBaseDir() + "/updateinfo";
    }

    @Override
    public String getVoiceDir() {
        //语音扩展包或者自定义语音的存放目录
        return getBaseDir() + "/voice";
    }
    
    @Override
    public String getVersionInfoFileName() {
        //本地记录当前使用版本号的文件名称
        return "fenberix_dynamic_video_troops_sdk_version_info.txt";
    }
}
