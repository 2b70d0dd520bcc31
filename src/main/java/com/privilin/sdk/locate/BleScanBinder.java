package com.privilin.sdk.locate;

import android.os.Binder;

/**
 * The binder BleScanService hands to its clients.
 */
final class BleScanBinder extends Binder {
	private final BleScanService service;

	BleScanBinder(BleScanService service) {
		this.service = service;
	}

	BleScanService getService() {
		return service;
	}
}
