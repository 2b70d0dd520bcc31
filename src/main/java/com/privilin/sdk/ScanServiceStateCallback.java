package com.privilin.sdk;

/**
 * Told when the scan service is bound and when it is lost.
 */
public interface ScanServiceStateCallback {

	void onServiceConnected();

	void onServiceDisconnected();
}
