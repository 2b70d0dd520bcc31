/*
 * Binds to the Bluetooth LE service: once Android reports the binding, it takes the service from
 * the binder, initializes it and connects to the stored device address; losing the binding clears
 * the service, so getService returns null until the next connection.
 */
package com.privilin.sdk.config;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * The Service Connection for Beacon Device
 */
public final class BeaconServiceConnection implements ServiceConnection {
	/**
	 * Interface between service and activity
	 */
	private BluetoothLeService service = null;

	/**
	 * Target device
	 */
	private String deviceAddress = null;

	public BeaconServiceConnection(final BluetoothLeService service,
			final String deviceAddress) {
		this.service = service;
		this.deviceAddress = deviceAddress;
	}

	public final BluetoothLeService getService() {
		return this.service;
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName,
			final IBinder iBinder) {
		// The binder must be a LocalBinder, or this cast throws; its service replaces whatever the
		// constructor stored.
		service = ((LocalBinder) iBinder).getService();
		if (!service.initialize()) {
			Log.e("seekcy", "Unable to initialize bluetooth!");
		} else {
			service.connect(deviceAddress);
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
		service = null;
		Log.i("ble", "onServiceDisconnected--4");
	}

}
