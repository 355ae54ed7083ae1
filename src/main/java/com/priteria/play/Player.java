/*
 * Plays a video from the app's assets over the Cocos2d-x game view and notifies native code when
 * it ends. Callers use the static play method with a map whose "file" entry names the asset. The
 * request is posted to a handler on the main looper, which builds a VideoView, adds it to the
 * window's decor view and listens for its end. onVideoFinish removes the view and sends the
 * callback on the GL thread.
 */
package com.priteria.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.android.GameLua.GameLua;
import com.priteria.integration.sdk.JniAssistant;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Player implements VideoView.OnFinishListener {
    private static String TAG           = Player.class.getSimpleName();
    private static Player mThiz         = null;
    private Context mContext            = null;
    private MyHandler mHandler          = null;
    private Cocos2dxActivity mActivity  = null;
    private ViewGroup group = null;

    public static final int MSG_PLAY    = 1;
    private VideoView videoView;

    /**
     * The handler is bound to the main looper explicitly, so the first instance() call can come
     * from any thread; GameLua's activity must already exist when it runs.
     */
    protected Player() {
        mActivity   = GameLua.getCocos2dxActivity();
        mContext    = mActivity.getBaseContext();
        mHandler    = new MyHandler(Looper.getMainLooper());

        group = (ViewGroup)mActivity.getWindow().getDecorView();
    }

    public static Player instance() {
        if (null == mThiz) {
            mThiz = new Player();
        }
        return mThiz;
    }

    private static void printParameters(Map<String, String> arguments)
    {
        if (null != arguments) {
            Set<Entry<String, String>> set = arguments.entrySet();
            Iterator<Entry<String, String>> it = set.iterator();

            Log.e(TAG, "============================");
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                String skey = entry.getKey();
                String sval = entry.getValue();
                Log.e(TAG, skey+"="+sval);
            }
            Log.e(TAG, "============================");
        }else {
            Log.e(TAG, "arguments is null!");
        }
    }

    private class MyHandler extends Handler {
        public MyHandler(Looper mainLooper)
        {
            super(mainLooper);
        }
        @Override
        public void handleMessage(final Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> args = (Map<String, String>)msg.obj;
            switch (msg.what) {
                case MSG_PLAY:{
                    play_r(args);
                    break;
                }
                default:{
                    Log.e(TAG, "ignore unknown message!");
                    break;
                }
            }
        }
    }

    /**
     * A null map is logged and still posted; play_r then reads its "file" entry, so callers must
     * pass a non-null map.
     */
    public static void play(Map<String, String> arguments) {
        printParameters(arguments);
        Message msg = Message.obtain();
        msg.obj = arguments;
        msg.what = MSG_PLAY;
        instance().mHandler.sendMessage(msg);
    }

    /**
     * Also called directly when the asset cannot be opened, so native code gets the same callback
     * for a failed load as for a finished video. The callback is queued onto the GL thread instead
     * of running on this UI thread.
     */
    @Override
    public void onVideoFinish() {
        group.removeView(videoView);
        videoView = null;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniAssistant.AisleCallback("com.priteria.play.Player-play", null);
            }
        });
    }

    /**
     * Runs on the main thread through MyHandler. Only one videoView is tracked, so a second
     * request made before the first one ends replaces the reference.
     */
    private void play_r(Map<String, String> arguments) {
        videoView = new VideoView(mActivity);
        videoView.setOnFinishListener(this);
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd(arguments.get("file"));
            videoView.setVideo(afd);
        } catch (IOException e) {
            e.printStackTrace();
            onVideoFinish();
            return;
        }
        group.addView(videoView);
        videoView.setZOrderMediaOverlay(true);
    }
}
