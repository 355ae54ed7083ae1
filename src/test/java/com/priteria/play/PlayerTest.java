package com.priteria.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.GameLua.GameLua;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.ShadowJniAssistant;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private static VideoView findVideoView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof VideoView) {
				return (VideoView) child;
			}
		}
		return null;
	}

	/** Starts the game, then Lua plays the file; returns the window's decor view. */
	private static ViewGroup startAndPlay(String file) {
		GameLua activity = Robolectric.buildActivity(GameLua.class).setup().get();
		ShadowJniAssistant.callbacks.clear();
		Map<String, String> args = new HashMap<String, String>();
		args.put("file", file);
		Player.play(args);
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	@Before
	public void newProcess() {
		// what a new process starts without: the Player of an earlier game
		ReflectionHelpers.setStaticField(Player.class, "mThiz", null);
	}

	@Test
	public void playShowsTheVideoAndTellsLuaWhenItEnds() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		ViewGroup decor = startAndPlay("video/blank.mp4");

		VideoView view = findVideoView(decor);
		assertTrue(view != null);
		assertTrue(ShadowJniAssistant.callbacks.isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(findVideoView(decor));
		assertEquals(1, ShadowJniAssistant.callbacks.size());
		assertEquals("com.priteria.play.Player-play", ShadowJniAssistant.callbacks.get(0).getKey());
	}

	@Test
	public void videoMissingFromTheAssetsTellsLuaAtOnceAndCoversNothing() {
		ViewGroup decor = startAndPlay("video/missing.mp4");

		assertNull(findVideoView(decor));
		assertEquals(1, ShadowJniAssistant.callbacks.size());
		assertEquals("com.priteria.play.Player-play", ShadowJniAssistant.callbacks.get(0).getKey());
	}
}
