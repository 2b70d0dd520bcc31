/*
 * LE scan callback that hands each result with a non-null device to the shared beacon cache. The
 * result waits there, unparsed, until the cache's processing pass runs.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Forwards LE scan results to the beacon cache.
 */
final class ScanCallbackForwarder implements BluetoothAdapter.LeScanCallback {

	ScanCallbackForwarder(BeaconScanner scanner) { }
	
	@Override
	public final void onLeScan(BluetoothDevice remoteDevice, int rssi,
			byte[] scanRecord) {
		if (remoteDevice != null) {
			BeaconCache.getInstance().addScanResult(remoteDevice, rssi,
					scanRecord);
		}
	}
}
