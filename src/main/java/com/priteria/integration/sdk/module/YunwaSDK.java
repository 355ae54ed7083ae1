/*
 * Works the same way as the other reflection bridge, for a voice class. It resolves that class's
 * singleton, an execute method taking a command string and a map, and onCreate and onDestroy, then
 * forwards calls only when all of them were found.
 */
package com.priteria.integration.sdk.module;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Map;

public class YunwaSDK {

	private static YunwaSDK instance = null;

	Class<?> clazz = null;
	Object clazzInstance = null;
	Method executeMethod = null;
	Method onCreateMethod = null;
	Method onDestroyMethod = null;

	private boolean isOpen = false;

	public YunwaSDK() {
		init("com.priteria.sdk.yunwa.YunWaVoiceSDK");
	}

	/**
	 * A missing class or method is caught silently here, with no stack trace, and leaves isOpen
	 * false, so every later call does nothing.
	 */
	private void init(String className) {
		try {
			clazz = Class.forName(className);
			if (clazz != null) {
				isOpen = true;

				Method m = clazz.getMethod("getInstance");
				clazzInstance = m.invoke(clazz);

				executeMethod = clazz.getMethod("execute", String.class,
						Map.class);
				onCreateMethod = clazz.getMethod("onCreate", Activity.class);
				onDestroyMethod = clazz.getMethod("onDestroy");
			}
		} catch (Exception ex) {
			isOpen = false;
		}
	}

	public static YunwaSDK getInstance() {
		if (null == instance) {
			instance = new YunwaSDK();
		}
		return instance;
	}

	private boolean isOpen() {
		return isOpen;
	}

	public void onCreate(final Activity activity) {
		if (isOpen()) {
			try {
				onCreateMethod.invoke(clazzInstance, activity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The command and parameter map pass straight through; an exception thrown inside the target
	 * arrives wrapped by reflection and is only printed.
	 */
	public void execute(final String cmd, final Map<String, String> pParams) {
		if (isOpen()) {
			try {
				executeMethod.invoke(clazzInstance, cmd, pParams);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void onDestroy() {
		if (isOpen()) {
			try {
				onDestroyMethod.invoke(clazzInstance);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
