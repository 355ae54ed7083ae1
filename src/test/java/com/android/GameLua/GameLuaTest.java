package com.android.GameLua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteria.integration.extra.newSdk;
import com.priteria.integration.sdk.Transition;

import org.cocos2dx.lib.ShadowJniAssistant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameLuaTest {
	@Test
	public void startRegistersTheBridgeAndTheUcDelegate() {
		ActivityController<GameLua> controller = Robolectric.buildActivity(GameLua.class).setup();

		assertEquals(Transition.class.getName(), ShadowJniAssistant.className);
		assertEquals("execute", ShadowJniAssistant.methodName);
		assertTrue(Transition.instance().getDelegate() instanceof newSdk);
		assertTrue(controller.get().isResumed());
		assertEquals(controller.get(), GameLua.getCocos2dxActivity());
	}
}
