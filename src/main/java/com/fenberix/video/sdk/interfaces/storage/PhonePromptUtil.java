package com.fenberix.video.sdk.interfaces.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description：手机状态改变提示工具类
 */
public class PhonePromptUtil
{
    /***
     * 设置手机提示状态
     * 
     * @param state
     *            设置 true：弹窗提示 false:toast提示
     */
	public static void setPhonePromptState(Context context,boolean state)
    {
        if (null != context)
        {
            try
            {
            	SharedPreferences.Editor editor = context.getSharedPreferences("phone_prompt", Context.MODE_PRIVATE).edit();
            	editor.putBoolean("state", state);
            	editor.commit();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 获取当前提示方式
     * 
     * @return 当前提示方式 true：弹窗提示 false:toast提示
     */
	public static boolean getPhonePromptState(Context context)
    {
        if (null != context)
        {
            try
            {
            	return context.getSharedPreferences("phone_prompt", Context.MODE_PRIVATE).getBoolean("state", true);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        return true;
    }
}
