/*
 * Stand-in for the voice plugin's background service (com.fenberix.atp.service.VioceService in the
 * bundled plugin file), to which the app's VioceService forwards its start, bind and destroy. It runs
 * from its first start until the service is destroyed, and gives its binder to a client that binds.
 */
package com.fenberix.atp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VioceService {
	private final Binder binder = new Binder();
	private boolean running;

	public IBinder onBind(Service service, Intent intent) {
		return binder;
	}

	public void onStartCommand(Service service, Intent intent, int flags, int startId) {
		running = true;
	}

	public void onDestroy(Service service) {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
