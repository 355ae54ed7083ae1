/*
 * Download and cache paths under the external storage root, computed once at class load.
 */
package com.priteria.sdk.yunwa;

import android.os.Environment;

public class DemoConstants {
    //文件下载、缓存目录
    public static final String path = Environment.getExternalStorageDirectory().toString()+"/live_sdk_demo";
    
    public static final String voice_path = path+"/voice"; //语音文件下载目录
}
