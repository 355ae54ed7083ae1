package com.fenberix.video.sdk.interfaces.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.android.GameLua.GameLua;
import com.fenberix.update.UpdateServer;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.android.receiver.FenberixReceiver;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;
import com.fenberix.video.sdk.interfaces.logic.LiveSdkProxy;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsManager;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.storage.UpdateInfoStore;
import com.fenberix.video.troops.sdk.VideoTroopsSdk;
import com.fenberix.video.troops.sdk.receiver.FenberixReceiverImpl;
import com.priteria.integration.sdk.Transition;
import com.priteria.integration.sdk.module.YunwaSDK;
import com.priteria.sdk.yunwa.YunWaVoiceSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private static final String BUNDLED = "fenberix_dynamic_video_troops_sdk_1.2.2-201410270942.apk";
	private static final String NEWER = "fenberix_dynamic_video_troops_sdk_1.2.3-201503160000.apk";
	private static final byte[] PLUGIN = "plugin 1.2.3".getBytes();

	private UpdateServer server;
	private ActivityController<GameLua> game;

	@Before
	public void device() throws Exception {
		// a phone with its storage card in, and room on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		server = UpdateServer.start();
		System.setProperty("fenberix.update.url", server.url());
	}

	@After
	public void endProcess() {
		server.stop();
		if (game != null) {
			game.pause().stop().destroy();
		}
		// what a new process starts without: the singletons of the game and its SDKs
		ReflectionHelpers.setStaticField(Transition.class, "mThiz", null);
		ReflectionHelpers.setStaticField(YunwaSDK.class, "instance", null);
		ReflectionHelpers.setStaticField(YunWaVoiceSDK.class, "instance", null);
		ReflectionHelpers.setStaticField(FenberixVideoTroops.class, "instance", null);
		ReflectionHelpers.setStaticField(VideoTroopsManager.class, "instance", null);
		ReflectionHelpers.setStaticField(UpdateDownloadDialog.class, "instance", null);
		ReflectionHelpers.setStaticField(LiveSdkProxy.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		newProcessPlugin();
	}

	@Test
	public void newerPluginIsDownloadedAcceptedAndLoaded() throws Exception {
		server.hold(NEWER, 123, 1, PLUGIN);

		startGameAndWaitForThePlugin();

		assertEquals(122, server.checks().get(0).get("version").getAsInt());
		File jar = new File(SdkConfig.getInstance().getJarDir(), NEWER);
		assertArrayEquals(PLUGIN, Files.readAllBytes(jar.toPath()));
		assertEquals(NEWER, VideoTroopsConstants.jarFileName);
		assertEquals(123, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		assertEquals(NEWER, stored().getVerSionName());
		assertEquals(123, stored().getVerSionNumber().intValue());
		assertTrue(LiveSdkProxy.current().loadSdk(null, null, null, false) instanceof VideoTroopsSdk);
		assertLoaded(jar);
		// the receiver and the service of a later process start from the bundled name
		newProcessPlugin();
		assertTrue(new FenberixReceiver().getReceiverImpl(game.get()) instanceof FenberixReceiverImpl);
		assertLoaded(jar);
		newProcessPlugin();
		assertTrue(Robolectric.buildService(VioceService.class).create().get().loadServiceInstance()
				instanceof com.fenberix.atp.service.VioceService);
		assertLoaded(jar);
	}

	@Test
	public void noPluginNewerThanTheStoredOneDownloadsNothing() throws Exception {
		SdkConfig.getInstance().init(false);
		File jar = new File(SdkConfig.getInstance().getJarDir(), NEWER);
		jar.getParentFile().mkdirs();
		Files.write(jar.toPath(), PLUGIN);
		LocalStroeUpdateInfo info = new LocalStroeUpdateInfo();
		info.setVerSionName(NEWER);
		info.setVerSionNumber(123);
		UpdateInfoStore.saveUpdateInfo(SdkConfig.getInstance().getVersionInfoFileName(),
				SdkConfig.getInstance().getUpdateInfoDir(), info);
		server.hold(NEWER, 123, 1, PLUGIN);

		startGameAndWaitForThePlugin();

		assertEquals(123, server.checks().get(0).get("version").getAsInt());
		assertEquals(0, server.downloads());
		assertLoaded(jar);
	}

	@Test
	public void optionalUpdateAsksAndCancelKeepsTheCurrentPlugin() throws Exception {
		server.hold(NEWER, 123, 0, PLUGIN);
		AlertDialog dialog = startGameAndWaitForTheDialog();
		assertEquals("检测到蓝鸟语音有更新！", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		waitFor(() -> LiveSdkProxy.current() != null);
		assertEquals(0, server.downloads());
		assertLoaded(new File(SdkConfig.getInstance().getJarDir(), BUNDLED));
	}

	@Test
	public void pluginSignedOtherwiseIsDeletedAndTheCurrentOneLoads() throws Exception {
		server.hold(NEWER, 123, 0, PLUGIN);
		AlertDialog dialog = startGameAndWaitForTheDialog();
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = "308201a53082010ea003020102";

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> LiveSdkProxy.current() != null);
		assertEquals(1, server.downloads());
		assertFalse(new File(SdkConfig.getInstance().getJarDir(), NEWER).exists());
		assertEquals(122, stored().getVerSionNumber().intValue());
		assertLoaded(new File(SdkConfig.getInstance().getJarDir(), BUNDLED));
	}

	@Test
	public void fileNameOutsideTheJarFolderIsRefusedBeforeDownloading() throws Exception {
		server.hold("../../" + NEWER, 123, 1, PLUGIN);

		startGameAndWaitForThePlugin();

		assertEquals(0, server.downloads());
		assertEquals("更新下载失败", ShadowToast.getTextOfLatestToast());
		assertLoaded(new File(SdkConfig.getInstance().getJarDir(), BUNDLED));
	}

	@Test
	public void unreadableStoredUpdateInfoLoadsTheBundledPlugin() throws Exception {
		SdkConfig.getInstance().init(false);
		File stored = new File(SdkConfig.getInstance().getUpdateInfoDir(), SdkConfig.getInstance().getVersionInfoFileName());
		stored.getParentFile().mkdirs();
		// written only in part
		Files.write(stored.toPath(), ("{\"verSionName\":\"" + NEWER).getBytes());

		startGameAndWaitForThePlugin();

		assertLoaded(new File(SdkConfig.getInstance().getJarDir(), BUNDLED));
		newProcessPlugin();
		assertTrue(Robolectric.buildService(VioceService.class).create().get().loadServiceInstance()
				instanceof com.fenberix.atp.service.VioceService);
		assertLoaded(new File(SdkConfig.getInstance().getJarDir(), BUNDLED));
	}

	private void startGameAndWaitForThePlugin() throws InterruptedException {
		game = Robolectric.buildActivity(GameLua.class).setup();
		waitFor(() -> LiveSdkProxy.current() != null);
	}

	private AlertDialog startGameAndWaitForTheDialog() throws InterruptedException {
		game = Robolectric.buildActivity(GameLua.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull(LiveSdkProxy.current());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The plugin name and class loader that a new process starts with. */
	private static void newProcessPlugin() {
		VideoTroopsConstants.jarFileName = BUNDLED;
		VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = 122;
		ReflectionHelpers.setStaticField(PluginLoader.class, "loader", null);
	}

	private static LocalStroeUpdateInfo stored() {
		return UpdateInfoStore.loadUpdateInfo(SdkConfig.getInstance().getUpdateInfoDir(),
				SdkConfig.getInstance().getVersionInfoFileName());
	}

	/** The plugin's class loader reads this file (a DexClassLoader names its file). */
	private static void assertLoaded(File jar) {
		Object loader = ReflectionHelpers.getStaticField(PluginLoader.class, "loader");
		assertTrue(String.valueOf(loader), String.valueOf(loader).contains("\"" + jar.getPath() + "\""));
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
