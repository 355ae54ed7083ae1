/*
 * Forwards an Android Service's onBind, onStartCommand and onDestroy calls, through reflection, to
 * a service object loaded from the downloaded jar. loadServiceInstance chooses the jar name from
 * saved update info, builds a class loader with PluginLoader, and creates and caches one instance
 * under a static lock. Each forwarding method catches any failure and only logs it, so a missing
 * jar or class makes onBind return null and the other calls do nothing extra. onCreate is not
 * forwarded.
 */
package com.fenberix.video.sdk.interfaces.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;
import com.fenberix.video.sdk.interfaces.storage.StringUtil;
import com.fenberix.video.sdk.interfaces.storage.UpdateInfoStore;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;

import java.lang.reflect.Method;

/**
 * 语音后台服务，各生命周期调用转发给动态加载的jar中的服务实现
 */
public class VioceService extends Service {

    private final String tag = "VioceService";
    
    /**
     * Stays null until loading succeeds; while it is null, every lifecycle call tries the load
     * again.
     */
    private Object serviceInstance;

    //同步锁
    private static final byte[] LOCK = new byte[0];

    /**
     * If loadServiceInstance returns null, the getClass call throws a NullPointerException, which
     * is caught, and the service reports that it cannot bind by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "onBind...");
        try {
            Object serviceInstance = loadServiceInstance();
            // getDeclaredMethod finds only methods declared on the loaded class itself with
            // exactly these parameter types; inherited methods are not matched.
            Method method = serviceInstance.getClass().getDeclaredMethod("onBind", Service.class, Intent.class);
            return (IBinder) method.invoke(serviceInstance, this, intent);
        } catch (Exception e) {
            Log.e(tag, "dynamic load onBind failure." + "exception:" + e.getMessage());
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "onStartCommand...");
        try {
            Object serviceInstance = loadServiceInstance();
            Method method = serviceInstance.getClass().getDeclaredMethod("onStartCommand",
            		Service.class, Intent.class, int.class, int.class);
            method.invoke(serviceInstance, this, intent, flags, startId);
        } catch (Exception e) {
            Log.e(tag, "dynamic load onStartCommand failure." + "exception:" + e.getMessage());
        }
        // The loaded service's return value is ignored, and the start mode comes from the base
        // Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "onCreate...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy...");
        try {
            // If nothing was loaded earlier, onDestroy tries to load the jar at this point just to
            // forward the call.
            Object serviceInstance = loadServiceInstance();
            Method method = serviceInstance.getClass().getDeclaredMethod("onDestroy", Service.class);
            method.invoke(serviceInstance, this);
        } catch (Exception e) {
            Log.e(tag, "dynamic load onDestroy failure." + "exception:" + e.getMessage());
        }
    }

    public Object loadServiceInstance() {
        synchronized (LOCK) {
            if (serviceInstance == null) {
                try {
                	//获取并更新jar名字
                	if(VideoTroopsConstants.context == null) {
                		return null;
                	} else {
                		LocalStroeUpdateInfo info = UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
                    	// The stored jar name is used only for versions above 122. A stored 125
                    	// with a non-empty name replaces jarFileName, while a stored 122 keeps the
                    	// current name.
                    	if(info != null && StringUtil.isNotEmpty(info.getVerSionName()) && info.getVerSionNumber() != null && 122 < info.getVerSionNumber().intValue()) {
                    		VideoTroopsConstants.jarFileName = info.getVerSionName();
                    	}
                	}
                    ClassLoader cLoader = PluginLoader.getClassLoader(getApplicationContext(), 
                    		VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getJarDir());
                    // The class needs an accessible no-argument constructor for newInstance; any
                    // failure leaves serviceInstance null, so the next call tries again.
                    Class<?> serviceClass = cLoader.loadClass("com.fenberix.atp.service.VioceService");
                    serviceInstance = serviceClass.newInstance();
                } catch (Exception e) {
                    Log.e(tag, "dynamic load service instance failure." + "exception:" + e.getMessage());
                }
            }
        }
        return this.serviceInstance;
    }
}
