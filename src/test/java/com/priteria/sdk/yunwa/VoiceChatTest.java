package com.priteria.sdk.yunwa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.GameLua.GameLua;
import com.example.yunwasdk.R;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;
import com.fenberix.video.sdk.interfaces.logic.LiveSdkProxy;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsManager;
import com.fenberix.video.sdk.interfaces.service.VioceService;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.troops.sdk.VideoTroopsSdk;
import com.fenberix.video.troops.sdk.VoiceServer;
import com.fenberix.video.troops.sdk.receiver.FenberixReceiverImpl;
import com.priteria.integration.sdk.Transition;
import com.priteria.integration.sdk.module.YunwaSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.ShadowJniAssistant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {
	private static final String USER_INFO = "{\"userName\":\"阿福\",\"userJob\":\"2\",\"uid\":\"42\"}";
	private static final byte[] VOICE = "#!AMR\n||||".getBytes();

	private ActivityController<GameLua> game;
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
	private final List<Message> otherInbox = new ArrayList<Message>();
	private VideoTroopsSdk other;

	@Before
	public void startGame() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowJniAssistant.callbacks.clear();
		// a fresh device: no voice files yet (the folder is fixed when DemoConstants loads)
		File[] files = new File(DemoConstants.voice_path).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		game = Robolectric.buildActivity(GameLua.class).setup();
		waitFor(() -> LiveSdkProxy.current() != null);
	}

	@After
	public void endProcess() {
		if (game != null) {
			game.pause().stop().destroy();
		}
		if (other != null) {
			other.logout();
		}
		// what a new process starts without: the singletons of the game and its SDKs
		ReflectionHelpers.setStaticField(Transition.class, "mThiz", null);
		ReflectionHelpers.setStaticField(YunwaSDK.class, "instance", null);
		YunWaVoiceSDK.instance = null;
		ReflectionHelpers.setStaticField(FenberixVideoTroops.class, "instance", null);
		ReflectionHelpers.setStaticField(VideoTroopsManager.class, "instance", null);
		ReflectionHelpers.setStaticField(LiveSdkProxy.class, "instance", null);
		ReflectionHelpers.setStaticField(PluginLoader.class, "loader", null);
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	@Test
	public void startLoadsThePluginAfterTheUpdateCheck() {
		assertEquals(View.GONE, overlay().getVisibility());
		assertTrue(new File(SdkConfig.getInstance().getJarDir(), VideoTroopsConstants.jarFileName).exists());
		assertTrue(LiveSdkProxy.current().loadSdk(null, null, null, false) instanceof VideoTroopsSdk);
		assertTrue(logged("XX", "initComplete"));
	}

	@Test
	public void loginGivesTheMembersFenberixId() {
		login("token-1");

		assertTrue(YunWaVoiceSDK.getInstance().isLogin);
		assertTrue(logged("XX", "fenberixId = " + VoiceServer.memberOf("token-1")));
	}

	@Test
	public void recordAndSend() throws Exception {
		login("token-2");
		execute("yunwa_startRecord");
		assertEquals(View.VISIBLE, overlay().getVisibility());
		assertEquals("60秒", recordTime().getText().toString());
		assertTrue(((AnimationDrawable) ((ImageView) game.get().findViewById(R.id.live_sdk_iv_talk_single_state))
				.getDrawable()).isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", recordTime().getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		execute("yunwa_stopRecord");

		assertEquals(View.GONE, overlay().getVisibility());
		Map<String, String> sent = lastCallback();
		assertEquals("自己", sent.get("name"));
		assertEquals("2", sent.get("duration"));
		assertEquals(USER_INFO, sent.get("userInfo"));
		assertEquals("gang_voice", sent.get("msgType"));
		assertNotNull(sent.get("voiceId"));
		File[] recorded = new File(DemoConstants.voice_path).listFiles();
		assertEquals(1, recorded.length);
		assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), last(VoiceServer.uploads()));
	}

	@Test
	public void tooShortRecordingUploadsNothing() {
		login("token-3");
		int uploads = VoiceServer.uploads().size();
		execute("yunwa_startRecord");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		execute("yunwa_stopRecord");

		assertEquals("录音时间太短！", ShadowToast.getTextOfLatestToast());
		assertEquals(uploads, VoiceServer.uploads().size());
		assertTrue(ShadowJniAssistant.callbacks.isEmpty());
		assertEquals(0, new File(DemoConstants.voice_path).list().length);
	}

	@Test
	public void recordingThatCannotStartLeavesTheRecorderFree() throws Exception {
		AudioAmrFileRecordService recorder = new AudioAmrFileRecordService(game.get());
		// a file where the recording folder should be
		File notAFolder = File.createTempFile("voice", ".amr");

		assertFalse(recorder.startRecord(notAFolder.getPath(), null, 1000, 60000));
		assertTrue(recorder.startRecord(DemoConstants.voice_path, null, 1000, 60000));
		recorder.stopRecord();
	}

	@Test
	public void receiveAnotherMembersVoiceMessage() throws Exception {
		login("token-4");

		otherSends("token-5", 3000);

		Map<String, String> received = lastCallback();
		assertEquals(String.valueOf(otherInbox.get(0).obj), received.get("name"));
		assertEquals("3", received.get("duration"));
		assertEquals(USER_INFO, received.get("userInfo"));
		assertEquals("gang_voice", received.get("msgType"));
		assertNotNull(received.get("voiceId"));
	}

	@Test
	public void clickDownloadsAndPlays() throws Exception {
		login("token-6");
		String url = otherSends("token-7", 2000);
		int downloads = VoiceServer.downloads();

		click(lastCallback().get("voiceId"));

		waitFor(this::playing);
		assertEquals(downloads + 1, VoiceServer.downloads());
		assertArrayEquals(VOICE, Files.readAllBytes(cached(url).toPath()));
	}

	@Test
	public void clickWhilePlayingStopsAndAMessageOnDiskPlaysAtOnce() throws Exception {
		login("token-8");
		String url = otherSends("token-9", 2000);
		Files.write(cached(url).toPath(), VOICE);
		String voiceId = lastCallback().get("voiceId");
		int downloads = VoiceServer.downloads();

		click(voiceId);
		assertTrue(playing());
		click(voiceId);
		assertFalse(playing());
		assertEquals(downloads, VoiceServer.downloads());
	}

	@Test
	public void incomingCallStopsPlayback() throws Exception {
		login("token-10");
		String url = otherSends("token-11", 2000);
		Files.write(cached(url).toPath(), VOICE);
		click(lastCallback().get("voiceId"));
		assertTrue(playing());

		shadowOf(game.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		game.get().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(TelephonyManager.EXTRA_STATE_RINGING, FenberixReceiverImpl.phoneState);
		waitFor(() -> !playing());
	}

	@Test
	public void destroyLogsOut() {
		login("token-12");

		game.pause().stop().destroy();
		game = null;
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(VoiceServer.memberOf("token-12"));
		assertTrue(logged("XX", "onLogoutResp"));
	}

	@Test
	public void serviceForwardsToThePluginsService() {
		ServiceController<VioceService> service = Robolectric.buildService(VioceService.class).create().startCommand(0, 1);
		com.fenberix.atp.service.VioceService plugin =
				(com.fenberix.atp.service.VioceService) service.get().loadServiceInstance();

		assertTrue(plugin.isRunning());
		assertSame(plugin.onBind(null, null), service.get().onBind(new Intent()));
		service.destroy();
		assertFalse(plugin.isRunning());
	}

	private void login(String token) {
		Map<String, String> params = action("yunwa_login");
		params.put("userName", "阿福");
		params.put("userJob", "2");
		params.put("uid", "42");
		params.put("id", token);
		Transition.execute(params);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Another member of the room logs in and sends a voice message; gives its URL. */
	private String otherSends(String token, long voiceTime) throws Exception {
		Handler inbox = new Handler(Looper.getMainLooper(), msg -> otherInbox.add(Message.obtain(msg)));
		other = new VideoTroopsSdk(RuntimeEnvironment.getApplication(), inbox, "1001", false, false);
		other.login(token, false, (byte) 0, 0);
		File voice = File.createTempFile("other", ".amr", RuntimeEnvironment.getApplication().getCacheDir());
		Files.write(voice.toPath(), VOICE);
		other.uploadVoiceMessage(voice.getPath(), voiceTime, USER_INFO);
		shadowOf(Looper.getMainLooper()).idle();
		return (String) otherInbox.get(1).obj;
	}

	private void click(String voiceId) {
		Map<String, String> params = action("yunwa_clcikVoiceBtn");
		params.put("voiceId", voiceId);
		Transition.execute(params);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void execute(String name) {
		Transition.execute(action(name));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, String> action(String name) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clazz", "yunwa");
		params.put("action", name);
		return params;
	}

	private Map<String, String> lastCallback() {
		Map.Entry<String, Map<String, String>> callback = last(ShadowJniAssistant.callbacks);
		assertEquals("yunwa_login", callback.getKey());
		return callback.getValue();
	}

	private static <T> T last(List<T> list) {
		assertFalse(list.isEmpty());
		return list.get(list.size() - 1);
	}

	private static File cached(String url) {
		File dir = new File(DemoConstants.voice_path);
		dir.mkdirs();
		return new File(dir, FileUtil.getNewFileNameByUrl(url) + ".amr");
	}

	private boolean playing() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	private View overlay() {
		return (View) recordTime().getParent();
	}

	private TextView recordTime() {
		return game.get().findViewById(R.id.live_sdk_txt_record_time);
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until done, while background threads (update check, download) work. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
