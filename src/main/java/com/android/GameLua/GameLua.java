package com.android.GameLua;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.priteria.integration.extra.newSdk;
import com.priteria.integration.sdk.Transition;
import com.priteria.integration.sdk.module.AiPaiSDK;
import com.priteria.integration.sdk.module.YunwaSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameLua extends Cocos2dxActivity {
	private static Cocos2dxActivity mActivity = null;

	public static Cocos2dxActivity getCocos2dxActivity() {
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Transition.instance().onCreate(this);
		Transition.instance().setDelegate(new newSdk());
		YunwaSDK.getInstance().onCreate(this);
		AiPaiSDK.getInstance().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Transition.instance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Transition.instance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Transition.instance().onResume();
		AiPaiSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Transition.instance().onPause();
		AiPaiSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Transition.instance().onStop();
	}

	@Override
	protected void onDestroy() {
		Transition.instance().onDestroy();
		AiPaiSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Transition.instance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Transition.instance().onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
