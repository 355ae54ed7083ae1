/*
 * The start example: the host's part of the game and a stand-in for the Lua game. It starts the launcher
 * GameLua under Robolectric (the host) with the device set-up the jobs need and the voice plugin's update
 * server on loopback, then plays the Lua side from a
 * script file: each line is a call, and every callback that the engine's bridge receives is printed
 * (ShadowJniAssistant prints one line each).
 *   mvn -q test -Dtest=GameExample -Dscript=stubs/game.script
 * Script lines ('#' starts a comment; arguments are key=value without spaces):
 *   lua k=v ...           Transition.execute(map), through the class and method the app registered with the bridge
 *   play file=<asset>     Player.play(map)
 *   back                  the back key
 *   call                  an incoming phone call (the phone rings)
 *   member id=<token> seconds=<n> userName=.. userJob=.. uid=..   another member of the voice room sends a message
 *   wait ms=<n>           the game's clock runs n ms
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.GameLua.GameLua;
import com.fenberix.update.UpdateServer;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.troops.sdk.VideoTroopsSdk;
import com.priteria.play.Player;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lib.ShadowJniAssistant;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private ActivityController<GameLua> game;

	@Test
	public void run() throws Exception {
		// the device: free storage, media that plays 3 s
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 18, 1 << 18);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// the voice plugin's update server on loopback, holding a newer plugin that the game must take
		UpdateServer updates = UpdateServer.start();
		updates.hold("fenberix_voice_plugin_123.apk", 123, 1, new byte[0]);
		System.setProperty("fenberix.update.url", updates.url());

		game = Robolectric.buildActivity(GameLua.class).setup();
		settle();
		System.out.println("voice plugin " + VideoTroopsConstants.jarFileName);
		Method bridge = Class.forName(ShadowJniAssistant.className).getMethod(ShadowJniAssistant.methodName, Map.class);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] words = line.split("\\s+");
			Map<String, String> args = new LinkedHashMap<String, String>();
			for (int i = 1; i < words.length; i++) {
				args.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
			}
			CharSequence toast = ShadowToast.getTextOfLatestToast();
			switch (words[0]) {
			case "lua":
				bridge.invoke(null, args);
				break;
			case "play":
				Player.play(args);
				break;
			case "back":
				game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case "call":
				shadowOf(game.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
				game.get().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
						.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
				break;
			case "member":
				member(args);
				break;
			case "wait":
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args.get("ms"))));
				break;
			default:
				throw new IllegalArgumentException("unknown script line: " + line);
			}
			settle();
			if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
				System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("process killed");
				break;
			}
		}
	}

	/** Another member of the room logs in with its token and sends a silent voice message. */
	private void member(Map<String, String> args) throws Exception {
		VideoTroopsSdk other = new VideoTroopsSdk(game.get(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		}, "1001", false, false);
		other.login(args.get("id"), false, (byte) 0, 0);
		int seconds = Integer.parseInt(args.get("seconds"));
		byte[] voice = new byte[6 + seconds * 50];
		System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, voice, 0, 6);
		Arrays.fill(voice, 6, voice.length, (byte) 0x7C);
		File file = File.createTempFile("member", ".amr", game.get().getCacheDir());
		Files.write(file.toPath(), voice);
		JSONObject userInfo = new JSONObject();
		userInfo.put("userName", args.get("userName"));
		userInfo.put("userJob", args.get("userJob"));
		userInfo.put("uid", args.get("uid"));
		other.uploadVoiceMessage(file.getPath(), seconds * 1000L, userInfo.toString());
	}

	/** Lets the main looper and the SDKs' background threads run until the game is quiet. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
