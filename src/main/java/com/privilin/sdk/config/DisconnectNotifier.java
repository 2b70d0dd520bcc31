/*
 * When built with connected false, wakes every thread waiting on the manager's readLock and then
 * posts message 7 so the handler reports a disconnect. When built with true, it does nothing.
 */
package com.privilin.sdk.config;

import android.os.Message;

final class DisconnectNotifier implements Runnable {
    private BeaconConfigManager process;
    private final boolean connected;

    DisconnectNotifier(BeaconConfigManager process, boolean connected) {
        this.process = process;
        this.connected = connected;
    }

    @Override
    public final void run() {
        if (!connected) {
            // notifyAll must be called while holding readLock's monitor, otherwise it throws
            // IllegalMonitorStateException.
            synchronized (process.readLock) {
                process.readLock.notifyAll();
            }
            Message message = new Message();
            message.what = 7;
            process.handler.sendMessage(message);
        }
    }
}
