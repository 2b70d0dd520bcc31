package com.privilin.sdk.locate;

import android.os.Binder;

/**
 * The binder BleScanService hands to its clients; binding is all they need of it.
 */
final class BleScanBinder extends Binder {

	BleScanBinder(BleScanService service) {
	}
}
