/*
 * Stores whether the last write was acknowledged in process.writeAcknowledged, then wakes every
 * thread waiting on writeLock.
 */
package com.privilin.sdk.config;

final class SetEnabledTask implements Runnable {
    private BeaconConfigManager process;
    private final boolean enabled;

    SetEnabledTask(BeaconConfigManager process, boolean enabled) {
        this.process = process;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // The flag is set before notifyAll, so a woken waiter reads the new value rather than the
        // previous one.
        if (enabled) {
            process.writeAcknowledged = true;
        } else {
            process.writeAcknowledged = false;
        }
        synchronized (process.writeLock) {
            process.writeLock.notifyAll();
        }
    }
}
