/*
 * Turns GATT client events into named broadcasts sent through the owning BluetoothLeService, so
 * callers learn of connection, discovery, read, write and notification results by action string. A
 * connect event also starts service discovery on the service's bluetoothGatt, which leads to
 * onServicesDiscovered reporting success or failure. Read and notification events pass the
 * characteristic along, while write results carry only the action.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Event Callback for Gatt Connection
 */
final class GattEventCallback extends BluetoothGattCallback {
    /**
     * Owning service; every callback forwards to it, so it has to be non-null once events arrive.
     */
    private BluetoothLeService service;

    GattEventCallback(final BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt,
            final BluetoothGattCharacteristic characteristic) {
        // Notification or indication from the device; the changed characteristic is forwarded with
        // no status check.
        service.broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt,
            final BluetoothGattCharacteristic characteristic,
            final int status) {
        if (BluetoothGatt.GATT_SUCCESS == status) {
            service.broadcastUpdate("ACTION_DATA_READ_SUCCESS", characteristic);
        } else {
            service.broadcastUpdate("ACTION_DATA_READ_FAILED");
        }
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt,
            final BluetoothGattCharacteristic characteristic,
            final int status) {
        if (BluetoothGatt.GATT_SUCCESS == status) {
        	 Log.i("seekcy", "write ok---");
            service.broadcastUpdate("ACTION_DATA_WRITE_SUCCESS");
        } else {
        	Log.i("seekcy", "write ok---");
            service.broadcastUpdate("ACTION_DATA_WRITE_FAILED");
        }
    }

    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt,
            final int status, final int newState) {
        String connectionState;
        // Only newState is examined; status is not checked, and states other than connected or
        // disconnected broadcast nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.broadcastUpdate("ACTION_GATT_CONNECTED");
            connectionState = "Connected to GATT server.";
            Log.i("ble", connectionState);
            // Discovery starts on the service's own bluetoothGatt, not the gatt argument; a false
            // return means no discovery callback will follow, so the failure is broadcast here
            // instead.
            final boolean result = service.bluetoothGatt.discoverServices();
            if(!result){
            	 service.broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED_FAILED");
            }
            Log.i("ble", "Attempting to start service discovery:" + result);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connectionState = "Disconnected from GATT server.";
            Log.i(BluetoothLeService.TAG, connectionState);
            service.broadcastUpdate("ACTION_GATT_DISCONNECTED");
        }
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED");
        } else {
        	service.broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED_FAILED");
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
       
    }
}
