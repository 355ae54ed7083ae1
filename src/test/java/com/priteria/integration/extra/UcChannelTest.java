package com.priteria.integration.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import cn.uc.gamesdk.dex.DexLoader;
import cn.uc.gamesdk.iface.Commands;

import com.android.GameLua.GameLua;
import com.priteria.integration.sdk.Transition;

import java.io.File;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.ShadowJniAssistant;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import ucservice.UCServiceDispatcher;

@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
	private final UCServiceDispatcher service = UCServiceDispatcher.getInstance();

	@Before
	public void freshLoader() throws Exception {
		// each test's app releases and loads the SDK's jars again
		Field instance = DexLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		service.dispatchers = null;
		service.received.clear();
		service.params.clear();
		ShadowJniAssistant.callbacks.clear();
	}

	/** Starts the game on a device with 1 GB free and waits for the SDK's loader thread to answer InitSdk. */
	private GameLua start() throws InterruptedException {
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 18, 1 << 18);
		GameLua game = Robolectric.buildActivity(GameLua.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 2000 && progress.isShowing(); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return game;
	}

	private static void lua(String... keysAndValues) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			parameters.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		Transition.execute(parameters);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startLoadsTheServiceFromTheAssetsAndAnswersInit() throws Exception {
		GameLua game = start();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(new File(game.getCacheDir(), "jars/ucservice.jar").isFile());
		assertEquals(EnumSet.allOf(Commands.class), service.dispatchers.keySet());
		assertEquals(Commands.InitSdk, service.received.get(service.received.size() - 1));
		Bundle gameParam = service.params.get(Commands.InitSdk).getBundle("gameParam");
		assertEquals(35146, gameParam.getInt("cpId"));
		assertEquals(538313, gameParam.getInt("gameId"));
	}

	@Test
	public void loginAnswersLuaWithTheSessionAndShowsTheFloatButton() throws Exception {
		start();
		lua("action", "login");

		assertEquals(1, ShadowJniAssistant.callbacks.size());
		assertEquals("login", ShadowJniAssistant.callbacks.get(0).getKey());
		Map<String, String> answer = ShadowJniAssistant.callbacks.get(0).getValue();
		assertEquals("succeed", answer.get("result"));
		assertEquals("tgxy_uc", answer.get("platform"));
		assertNotNull(service.sid);
		assertEquals(service.sid, answer.get("uc_sid"));
		assertTrue(service.floatButtonVisible);
	}

	@Test
	public void payHandsTheOrderToTheService() throws Exception {
		start();
		lua("action", "pay", "order", "A1001", "user_id", "42", "user_name", "hero", "user_lv", "30", "money", "6");

		Bundle pay = service.params.get(Commands.Pay);
		assertEquals(6f, pay.getFloat("amount"), 0f);
		assertEquals("orderId=A1001", pay.getString("customInfo"));
		assertEquals("42", pay.getString("roleId"));
		assertEquals("hero", pay.getString("roleName"));
		assertEquals("30", pay.getString("roleGrade"));
	}

	@Test
	public void loginServerReportsTheRole() throws Exception {
		start();
		lua("action", "loginServer", "user_id", "42", "user_name", "hero", "user_lv", "30", "server_id", "7",
				"server_name", "S7");

		Bundle submitted = service.params.get(Commands.SubmitExtendData);
		assertEquals("loginGameRole", submitted.getString("type"));
		JSONObject role = new JSONObject(submitted.getString("data"));
		assertEquals("42", role.getString("roleId"));
		assertEquals("hero", role.getString("roleName"));
		assertEquals("30", role.getString("roleLevel"));
		assertEquals("7", role.getString("zoneId"));
		assertEquals("S7", role.getString("zoneName"));
	}

	@Test
	public void backKeyExitsThroughTheServiceAndKillsTheProcess() throws Exception {
		GameLua game = start();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(Commands.ExitSdk, service.received.get(service.received.size() - 1));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
