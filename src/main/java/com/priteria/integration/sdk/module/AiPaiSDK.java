/*
 * Forwards activity lifecycle calls to a class looked up by name at run time, so nothing here
 * depends on that class at compile time. A lazily created singleton resolves the class, its
 * getInstance result and four methods once. After that, each lifecycle call goes through
 * reflection, but only if every lookup succeeded.
 */
package com.priteria.integration.sdk.module;

import android.app.Activity;

import java.lang.reflect.Method;

public class AiPaiSDK {

	private static AiPaiSDK instance = null;

	Class<?> clazz = null;
	Object clazzInstance = null;
	Method onCreateMethod = null;
	Method onDestroyMethod = null;
	Method onResumeMethod = null;
	Method onPauseMethod = null;

	private boolean isOpen = false;

	public AiPaiSDK() {
		init("com.priteria.sdk.aipai.AiPaiSDK");
	}

	/**
	 * Class.forName throws rather than returning null for a missing class, and getInstance is
	 * static, so invoke ignores its receiver argument. Any failed lookup lands in the catch and
	 * resets isOpen, so the flag stays true only when all four methods were found.
	 */
	private void init(String className) {
		try {
			clazz = Class.forName(className);
			if (clazz != null) {
				isOpen = true;

				Method m = clazz.getMethod("getInstance");
				clazzInstance = m.invoke(clazz);

				onCreateMethod = clazz.getMethod("onCreate", Activity.class);
				onResumeMethod = clazz.getMethod("onResume");
				onPauseMethod = clazz.getMethod("onPause");
				onDestroyMethod = clazz.getMethod("onDestroy");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isOpen = false;
		}
	}

	public static AiPaiSDK getInstance() {
		if (null == instance) {
			instance = new AiPaiSDK();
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

	public void onResume() {
		if (isOpen()) {
			try {
				onResumeMethod.invoke(clazzInstance);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void onPause() {
		if (isOpen()) {
			try {
				onPauseMethod.invoke(clazzInstance);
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
