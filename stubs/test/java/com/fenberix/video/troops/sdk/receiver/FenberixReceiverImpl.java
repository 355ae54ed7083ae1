/*
 * Stand-in for the voice plugin's broadcast receiver (com.fenberix.video.troops.sdk.receiver.
 * FenberixReceiverImpl in the bundled plugin file), to which the app's FenberixReceiver forwards the phone
 * broadcasts. It keeps the phone state that the plugin last heard of.
 */
package com.fenberix.video.troops.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class FenberixReceiverImpl {
	/** TelephonyManager's EXTRA_STATE of the last phone state broadcast, or the outgoing call's action. */
	public static volatile String phoneState;

	public void onReceive(BroadcastReceiver receiver, Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			phoneState = intent.getAction();
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		}
	}
}
