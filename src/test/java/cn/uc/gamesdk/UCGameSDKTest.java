package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UCGameSDKTest {
	private final List<Integer> codes = new ArrayList<Integer>();

	private <T> UCCallbackListener<T> record() {
		return new UCCallbackListener<T>() {
			@Override
			public void callback(int code, T data) {
				codes.add(code);
			}
		};
	}

	@Test
	public void callsBeforeInitAnswerNotInitialised() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UCGameSDK sdk = UCGameSDK.defaultSDK();

		sdk.login(activity, this.<String>record());
		sdk.loginGuest(activity, this.<String>record());
		sdk.bindGuest(this.<String>record());
		sdk.pay(activity, new PaymentInfo(), record());
		sdk.uPointCharge(activity, 1, this.<String>record());
		sdk.isUCVip(activity, this.<Boolean>record());
		sdk.getUCVipInfo(activity, record());
		sdk.enterUserCenter(activity, this.<String>record());
		sdk.enterUI(activity, "bbs", this.<String>record());
		sdk.createFloatButton(activity, this.<String>record());
		assertEquals(Arrays.asList(-10, -10, -10, -10, -10, -10, -10, -10, -10, -10), codes);
		assertNull(sdk.getSid());
	}
}
