/*
 * Android service that runs BLE scan cycles on a Timer while a client is bound. Each cycle is a
 * ScanCycleTask. When the service is destroyed, it shuts the shared BeaconScanner down.
 */
package com.privilin.sdk.locate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class BleScanService extends Service {
	private Timer scanTimer;
	
	@Override
	public IBinder onBind(Intent intent) {   
		Log.v("BleScanService", "BleSnifferService onBind");
		return new BleScanBinder(BleScanService.this);
	} 

	@Override
	public void onCreate() {
		Log.v("BleScanService", "BleSnifferService onCreate");
		scanTimer = new Timer();
		// The first cycle starts after 1 ms and then one starts every 800 ms. Each cycle scans for
		// 600 ms, which leaves about 200 ms idle.
		scanTimer.scheduleAtFixedRate(new ScanCycleTask(this), 1, 800);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The scanner is stopped before its adapter is released, and the timer is cancelled last.
		BeaconScanner.getInstance().stop();
		BeaconScanner.getInstance().releaseAdapter();
		if( null != scanTimer )
			scanTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
