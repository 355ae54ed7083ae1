package com.fenberix.video.sdk.interfaces.android.receiver;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import android.util.Log;
import com.fenberix.video.sdk.constant.TelephonyStateEnum;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;
import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.storage.StringUtil;
import com.fenberix.video.sdk.interfaces.storage.UpdateInfoStore;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;

public class FenberixReceiver extends BroadcastReceiver {

    private final String TAG = "FenberixReceiver";
    
    private Object receiverImpl;
    
    private final static byte [] LOCK = new byte[0];

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	Log.i(TAG, "onReceive...");
    	try{
    		final Object recImpl = getReceiverImpl(context);
    		if(recImpl != null) {
    			Method onReceiveMethod = recImpl.getClass().getDeclaredMethod("onReceive", BroadcastReceiver.class, Context.class, Intent.class);
    			onReceiveMethod.invoke(recImpl, this, context, intent);
    		}
    	}catch(Exception e) {
    		Log.w(TAG, "dynamic load onReceive failure.exception:"+e.getMessage());
    	}
    	
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
        	Log.i(TAG, "call out...");
        	EventBus.getDefault().post(new TelephonyStateEvent(TelephonyStateEnum.OUTCALL));
        } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE: {
                	Log.i(TAG, "call ringOff...");
                	EventBus.getDefault().post(new TelephonyStateEvent(TelephonyStateEnum.RINGOFF));
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING:
                	Log.i(TAG, "in call...");
                	EventBus.getDefault().post(new TelephonyStateEvent(TelephonyStateEnum.INCALL));
                    break;
                default:
                    Log.i(TAG, "call state:" + tm.getCallState());
                    break;
            }
        }
    }
    
    public Object getReceiverImpl(Context context) {
    	synchronized (LOCK) {
			if(receiverImpl == null) {
		    	try {
		    		if(SdkConfig.getInstance().getConfig()!=null){
		    			LocalStroeUpdateInfo localUpdateInfo = UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
		    			if(localUpdateInfo != null) {
		    				if(StringUtil.isNotEmpty(localUpdateInfo.getVerSionName()) && (localUpdateInfo.getVerSionNumber()!=null) && localUpdateInfo.getVerSionNumber() > 122) {
		    					//配置文件中配置的jarName对本次启动无效
		    					VideoTroopsConstants.jarFileName = localUpdateInfo.getVerSionName();
		    				}
		    			}
		    			ClassLoader loader = PluginLoader.getClassLoader(context, VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getJarDir());
		    			Class<?> cls = loader.loadClass("com.fenberix.video.troops.sdk.receiver.FenberixReceiverImpl");
		    			receiverImpl = cls.newInstance();
		    		}
		    	} catch(Exception e) {
		    		Log.w(TAG, "dynamic load receiver instance failure.exception:" + e.getMessage());
		    	}
			}
		}
        return receiverImpl;
    }
}
