package com.priteria.sdk.yunwa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {
	@Test
	public void voiceDurationIsSecondsUpToAMinuteThenMinutesAndSeconds() {
		assertEquals("59\"", TimeUtil.getViceDurationString(59));
		assertEquals("60\"", TimeUtil.getViceDurationString(60));
		assertEquals("1'1\"", TimeUtil.getViceDurationString(61));
	}
}
