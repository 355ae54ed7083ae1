package com.fenberix.video.sdk.interfaces.storage;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil
{
    /**
     * @param context
     * @param info 提示信息
     * @description： 显示提示信息
     * @return void
     */
    public static void showCenterToast(Context context, String info)
    {
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
