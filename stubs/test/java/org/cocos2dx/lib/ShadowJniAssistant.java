/*
 * Stand-in for the cocos2d-x engine's native Lua bridge: the JNI side of
 * com.priteria.integration.sdk.JniAssistant, as a Robolectric shadow (robolectric.properties names it).
 * It keeps the class and method that the app registers for the Lua side to call (Transition.execute),
 * and records and prints each callback that the Java side sends to Lua.
 */
package org.cocos2dx.lib;

import com.priteria.integration.sdk.JniAssistant;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniAssistant.class)
public class ShadowJniAssistant {
	public static String className = null;
	public static String methodName = null;
	public static final List<Map.Entry<String, Map<String, String>>> callbacks =
			new ArrayList<Map.Entry<String, Map<String, String>>>();

	@Implementation
	protected static void channelSetClassName(String name) {
		className = name;
	}

	@Implementation
	protected static void channelSetMethod(String name) {
		methodName = name;
	}

	@Implementation
	protected static void channelCallback(String actionName, Map<String, String> arguments) {
		record(actionName, arguments);
	}

	@Implementation
	protected static void AisleCallback(String actionName, Map<String, String> arguments) {
		record(actionName, arguments);
	}

	private static void record(String actionName, Map<String, String> arguments) {
		Map<String, String> copy = arguments == null ? null : new HashMap<String, String>(arguments);
		callbacks.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(actionName, copy));
		System.out.println("callback " + actionName + " " + copy);
	}
}
