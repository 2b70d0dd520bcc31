/*
 * Turns GATT broadcast actions into state changes on the BeaconConfigManager and ignores all
 * broadcasts until process.started is true. Connection changes go through setGattConnected.
 * Service-discovery results set service and connectFailed and wake readLock waiters. Write and
 * read results are passed to handleWriteResult and handleReadResult, and data-available events are
 * only logged.
 */
package com.privilin.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GattEventReceiver extends BroadcastReceiver {
    private BeaconConfigManager process;

    GattEventReceiver(BeaconConfigManager process) {
        this.process = process;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while started is false are dropped with no state change.
        if (!process.started) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_GATT_CONNECTED".equals(action)) {
            BeaconConfigManager.setGattConnected(process, true);
            Log.i("PriviLinCommunicateProcess", "ble connected");
        } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
            BeaconConfigManager.setGattConnected(process, false);
            Log.i("PriviLinCommunicateProcess", "ble disconnected");
        } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            // service and connectFailed are written before notifyAll, so a thread woken on
            // readLock sees both. connectFailed is true on this discovered branch and false on the
            // discovery-failed branch below.
            process.service = process.connection.getService();
            process.connectFailed = true;
            synchronized (process.readLock) {
                process.readLock.notifyAll();
            }
            Log.i("PriviLinCommunicateProcess", "ble displayserice");
        } else if ("ACTION_GATT_SERVICES_DISCOVERED_FAILED".equals(action)) {
            process.connectFailed = false;
            synchronized (process.readLock) {
                process.readLock.notifyAll();
            }
            Log.i("PriviLinCommunicateProcess", "ble displayserice failed");
        } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
            Log.i("PriviLinCommunicateProcess", "ble display data");
        } else if ("ACTION_DATA_WRITE_SUCCESS".equals(action)) {
            Log.i("PriviLinCommunicateProcess", "ble write data success");
            BeaconConfigManager.handleWriteResult(process, true);
        } else if ("ACTION_DATA_WRITE_FAILED".equals(action)) {
            Log.i("PriviLinCommunicateProcess", "ble write data failed");
            BeaconConfigManager.handleWriteResult(process, false);
        } else if ("ACTION_DATA_READ_SUCCESS".equals(action)) {
            // getStringExtra returns null when EXTRA_DATA is absent, and that null is passed on
            // unchanged.
            String stringExtra = intent.getStringExtra("EXTRA_DATA");
            BeaconConfigManager.handleReadResult(process, stringExtra);
            Log.i("PriviLinCommunicateProcess", "ble read data success");
        } else if ("ACTION_DATA_READ_FAILED".equals(action)) {
            // "failed" is the string ReadDataTask treats as a failed read, setting
            // lastCharacteristic to 11, the same as for null.
            BeaconConfigManager.handleReadResult(process, "failed");
            Log.i("PriviLinCommunicateProcess", "ble read data failed");
        }
    }
}
