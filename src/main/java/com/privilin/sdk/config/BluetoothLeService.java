/*
 * Wraps one Android Bluetooth LE GATT client in a bound service: initialize obtains the adapter,
 * connect opens or reuses a BluetoothGatt for an address, and read, write and notification
 * requests are passed to that client. Every GATT method first checks that both the adapter and the
 * client exist, so initialize and connect must have succeeded before they do anything. Results
 * come back asynchronously through gattCallback. broadcastUpdate turns events into intents whose
 * actions makeGattUpdateIntentFilter lists.
 */
package com.privilin.sdk.config;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class BluetoothLeService extends Service
{
  static final String TAG = "BluetoothLeService";
  private BluetoothManager bluetoothManager;
  private BluetoothAdapter bluetoothAdapter;
  private String bluetoothDeviceAddress;
  /**
   * Package-private; replaced when connect is given a new address, left set after disconnect, and
   * cleared only in onUnbind.
   */
  BluetoothGatt bluetoothGatt;
  private final BluetoothGattCallback gattCallback = new diableListener(this);
  private final IBinder binder = new enableListener(this);

  static void broadcastUpdate(BluetoothLeService service, String action)
  {
    service.sendBroadcast(new Intent(action));
  }

  // The characteristic value is passed as an ISO-8859-1 string in "EXTRA_DATA"
  static void broadcastUpdate(BluetoothLeService service, String action, BluetoothGattCharacteristic characteristic)
  {
    // The value bytes are read once and the same intent is always sent, with or without the extra.
    Intent intent = new Intent(action);
    byte[] value = characteristic.getValue();
    try
    {
      // ISO-8859-1 maps each byte 0..255 to exactly one char, so a receiver can encode the string
      // with the same charset to get the raw bytes back; for example byte 0xFF becomes char
      // U+00FF.
      intent.putExtra("EXTRA_DATA", new String(value, "ISO-8859-1"));
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform must support this charset, so this branch is not expected; if it ran,
      // the intent would still go out without EXTRA_DATA.
      e.printStackTrace();
    }
    service.sendBroadcast(intent);
  }

  public static IntentFilter makeGattUpdateIntentFilter()
  {
    // A receiver registered with this filter gets only intents whose action equals one of these
    // eight strings exactly.
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("ACTION_GATT_CONNECTED");
    localIntentFilter.addAction("ACTION_GATT_DISCONNECTED");
    localIntentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
    localIntentFilter.addAction("ACTION_DATA_AVAILABLE");
    localIntentFilter.addAction("ACTION_DATA_WRITE_SUCCESS");
    localIntentFilter.addAction("ACTION_DATA_WRITE_FAILED");
    localIntentFilter.addAction("ACTION_DATA_READ_SUCCESS");
    localIntentFilter.addAction("ACTION_DATA_READ_FAILED");
    return localIntentFilter;
  }

  public final void setCharacteristicNotification(BluetoothGattCharacteristic paramBluetoothGattCharacteristic, boolean paramBoolean)
  {
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
    {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return;
    }
    // This only changes local delivery of notifications through gattCallback; nothing is written
    // to the remote device here.
    this.bluetoothGatt.setCharacteristicNotification(paramBluetoothGattCharacteristic, paramBoolean);
  }

  public final boolean connect(String paramString)
  {
    if ((this.bluetoothAdapter == null) || (paramString == null) || (paramString.equals("")))
    {
      Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
      return false;
    }
    // Same address and a client still held: that client is asked to reconnect instead of creating
    // another, e.g. after disconnect with the address unchanged.
    if ((this.bluetoothDeviceAddress != null) && (paramString.equals(this.bluetoothDeviceAddress)) && (this.bluetoothGatt != null))
    {
      Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
      if (this.bluetoothGatt.connect())
        return true;
      return false;
    }
    BluetoothDevice localBluetoothDevice = this.bluetoothAdapter.getRemoteDevice(paramString);
    if (localBluetoothDevice == null)
    {
      Log.w(TAG, "Device not found.  Unable to connect.");
      return false;
    }
    // autoConnect is false, so this is a direct attempt; true means the attempt started, and the
    // outcome arrives through gattCallback.
    // The client of the previous address is closed before a new one takes its place.
    if (this.bluetoothGatt != null)
      this.bluetoothGatt.close();
    this.bluetoothGatt = localBluetoothDevice.connectGatt(this, false, this.gattCallback);
    Log.i("ble", "Trying to create a new connection.");
    this.bluetoothDeviceAddress = paramString;
    return true;
  }

  /**
   * Must succeed before any other method here does work, since each checks bluetoothAdapter; the
   * manager is cached, but the adapter is fetched again on every call.
   */
  public final boolean initialize()
  {
    if (this.bluetoothManager == null)
    {
      this.bluetoothManager = ((BluetoothManager)getSystemService("bluetooth"));
      if (this.bluetoothManager == null)
      {
        Log.e(TAG, "Unable to initialize BluetoothManager.");
        return false;
      }
    }
    this.bluetoothAdapter = this.bluetoothManager.getAdapter();
    if (this.bluetoothAdapter == null)
    {
      Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
      return false;
    }
    return true;
  }

  
  public final BluetoothGatt getBluetoothGatt()
  {
    if (this.bluetoothGatt != null)
      return this.bluetoothGatt;
    return null;
  }
  
  
  
  /**
   * Drops the link but keeps the client, so a later connect with the same address can reuse it.
   */
  public final void disconnect()
  {
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
    {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return;
    }
    this.bluetoothGatt.disconnect();
  }

  public IBinder onBind(Intent paramIntent)
  {
    return this.binder;
  }

  public boolean onUnbind(Intent paramIntent)
  {
    // Nulling the field makes the next connect skip the reuse branch, which needs a non-null
    // client even when the address matches.
    if (this.bluetoothGatt != null)
    {
      this.bluetoothGatt.close();
      this.bluetoothGatt = null;
    }
    return super.onUnbind(paramIntent);
  }

  public final boolean readCharacteristic(BluetoothGattCharacteristic paramBluetoothGattCharacteristic)
  {
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
    {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return false;
    }
    Log.i("Gatt", "read the charateristic --2");
    // True only means the request was started; the value arrives later through gattCallback.
    return this.bluetoothGatt.readCharacteristic(paramBluetoothGattCharacteristic);
  }

  public final boolean writeCharacteristic(BluetoothGattCharacteristic paramBluetoothGattCharacteristic)
  {
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
    {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return false;
    }
    // The characteristic must already hold the value to send; as with reads, true means the
    // request started.
    return this.bluetoothGatt.writeCharacteristic(paramBluetoothGattCharacteristic);
  }
}
