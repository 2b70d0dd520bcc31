/*
 * Singleton wrapper around the Android Bluetooth adapter that starts and stops LE scanning with
 * one fixed callback. initialize must run first: it stores the context that the LE-support check
 * needs and fetches the adapter. After releaseAdapter drops the adapter, start and stop do nothing
 * until initialize runs again.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class BeaconScanner {
	private static BeaconScanner instance;
	private BluetoothAdapter.LeScanCallback scanCallback;
	private BluetoothAdapter bluetoothAdapter;
	private Context context;
	
	private BeaconScanner() {
		bluetoothAdapter = null;
		scanCallback = new ScanCallbackForwarder(this);
	}
	
	public static synchronized BeaconScanner getInstance() {
        if(instance == null)
        	instance = new BeaconScanner();
        return instance;
	}
	
	/**
	 * Any exception, including one from a context that was never set, is logged and reported as no
	 * LE support.
	 */
	public final boolean isBluetoothLeSupported() {
		try {
			return context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE);
		} catch(Exception e) {
			Log.e("PriviLinScanUnit", "isSuportBeacon", e);
			return false;
		}
	}
	
	public final boolean isBluetoothEnabled() {
		if(bluetoothAdapter != null)
			return bluetoothAdapter.isEnabled();
		else
			return false;
	}
	
	/**
	 * Returns true only when LE is supported, an adapter exists and Bluetooth is currently on; the
	 * adapter is kept even when Bluetooth is off.
	 */
	public final boolean initialize(Context context) {
		boolean init = false;
		synchronized(this) {
			this.context = context;
			
			if(isBluetoothLeSupported()) {
				final BluetoothManager bluetoothManager = (BluetoothManager) context
						.getSystemService(Context.BLUETOOTH_SERVICE);
				bluetoothAdapter = null;
				bluetoothAdapter = bluetoothManager.getAdapter();
				if (bluetoothAdapter != null)
					init = bluetoothAdapter.isEnabled();
			}
		}
		return init;
	}
	
	public final void releaseAdapter() {
		if(bluetoothAdapter != null)
			bluetoothAdapter = null;
	}
	
	public final void start() {
		if(isBluetoothLeSupported() && isBluetoothEnabled() && bluetoothAdapter != null) {
			bluetoothAdapter.startLeScan(scanCallback);
		}
	}

	/**
	 * Passes the same callback object used by start, which stopLeScan needs in order to match the
	 * running scan.
	 */
	public final void stop() {
		if(isBluetoothLeSupported() && bluetoothAdapter != null) {
			try {
				bluetoothAdapter.stopLeScan(scanCallback);
			} catch(Exception e) {
				//stopping the scan failed
			}
		}
	}
}
