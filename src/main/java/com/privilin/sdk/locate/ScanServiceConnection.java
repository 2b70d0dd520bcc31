/*
 * Service connection that relays the scan service's connect and disconnect events to the manager's
 * scanServiceStateCallback, then prints a status line. Both methods call that callback without a
 * null check, so the manager must have it set before the service binds.
 */
package com.privilin.sdk.locate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Class used for the client's interface with the Service.
 */
final class ScanServiceConnection implements ServiceConnection {
	private PriviLinManager manager;
	
    ScanServiceConnection(PriviLinManager manager) {
    	this.manager = manager;
    }
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		manager.scanServiceStateCallback.onServiceConnected();
        System.out.println("Scan Service Connected!");
    }

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		manager.scanServiceStateCallback.onServiceDisconnected();
        System.out.println("Scan Service Disconnected!");
    }
}
