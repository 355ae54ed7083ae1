package cn.uc.sdk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.sdk.core.SdkResponse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UcLoggerTest {
	@Test
	public void statEndedAsyncOrWithCallbackIsNotWrittenAgainAtPageClose() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppInfo.init(context);
		UcLogger.StatCallback callback = new UcLogger.StatCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
			}
		};
		UcLogger.logStatAsync("page.pay", "enter", "", false);
		UcLogger.logStatAsync("page.pay", "S", "", false);
		UcLogger.logStatWithCallback("page.login", "enter", "", callback);
		UcLogger.logStatWithCallback("page.login", "S", "", callback);

		UcLogger.logPageClose();

		String log = new String(Files.readAllBytes(new File(context.getFilesDir(), "ucgamesdk/log/sdk.log").toPath()));
		assertTrue(log, log.contains("page.pay`S`"));
		assertFalse(log, log.contains("`close`"));
	}

	@Test
	public void failureWithCodeIsNoSuccess() {
		assertFalse(SdkResponse.failureWithCode(SdkResponse.CODE_NO_NETWORK, "").isSuccess());
	}
}
