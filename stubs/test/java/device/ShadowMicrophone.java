/*
 * Stand-in for the device's microphone and AMR encoder behind android.media.MediaRecorder, as a
 * Robolectric shadow (robolectric.properties names it). A recording writes to its output file the AMR-NB
 * header and one silent frame (NO_DATA, frame type 15) for each 20 ms that it ran, up to the maximum
 * duration, where it tells the info listener that the maximum was reached, as MediaRecorder does.
 */
package device;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	private static final byte[] HEADER = "#!AMR\n".getBytes();
	private static final int NO_DATA_FRAME = 0x7C;
	private static final int FRAME_MS = 20;

	@RealObject
	private MediaRecorder recorder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;

	private final Runnable maxDurationReached = new Runnable() {
		@Override
		public void run() {
			if (getState() == STATE_RECORDING && getInfoListener() != null) {
				getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
			}
		}
	};

	@Override
	@Implementation
	protected void start() {
		write(HEADER, false);
		super.start();
		startTime = SystemClock.uptimeMillis();
		if (getMaxDuration() > 0) {
			handler.postDelayed(maxDurationReached, getMaxDuration());
		}
	}

	@Override
	@Implementation
	protected void stop() {
		if (getState() != STATE_RECORDING) {
			throw new IllegalStateException("not recording");
		}
		handler.removeCallbacks(maxDurationReached);
		long time = SystemClock.uptimeMillis() - startTime;
		if (getMaxDuration() > 0) {
			time = Math.min(time, getMaxDuration());
		}
		byte[] frames = new byte[(int) (time / FRAME_MS)];
		Arrays.fill(frames, (byte) NO_DATA_FRAME);
		write(frames, true);
		super.stop();
	}

	private void write(byte[] data, boolean append) {
		try {
			FileOutputStream out = new FileOutputStream(getOutputPath(), append);
			out.write(data);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
