/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity). The real engine
 * runs the Lua game on its own GL thread; this stand-in has no renderer and runs GL-thread work on the
 * main looper, so that the Java side of the game can run under Robolectric.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(final Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
