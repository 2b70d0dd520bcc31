/*
 * Runs beacon connection and configuration requests on background threads. connect records a state
 * callback, sets connecting and starts a thread with a connect task; the two configure methods go
 * ahead only when connected is true and start a configuration task thread. The checks and callback
 * assignments happen under lock, so two concurrent connect calls cannot both start a task. This
 * instance is handed to each task and to the handler, and its state fields are package-private.
 */
package com.privilin.sdk.config;

import android.content.Context;
import android.os.Handler;

import com.privilin.sdk.ConfigCallback;
import com.privilin.sdk.ConnectionStateCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.locate.SdkContext;

public class PriviLinCommunication
{
  ConfigCallback configCallback;
  ConnectionStateCallback connectionStateCallback;
  boolean connecting = false;
  boolean connected = false;
  BeaconConfigManager bleController;
  private Object lock = new Object();
  Handler mHandler;

  public PriviLinCommunication(Context paramContext)
  {
    // The handler must exist before the manager is built because it is passed to it, and
    // SdkContext.init runs before the manager is created.
    this.mHandler = new DevListHandler(this);
    SdkContext.init(paramContext);
    this.bleController = new BeaconConfigManager(paramContext, this.mHandler);
  }

  // Always clears the connecting flag; the passed value is ignored
  static void clearConnecting(PriviLinCommunication communication, boolean value)
  {
    communication.connecting = false;
  }

  public boolean configPriviLin(PriviLinConfig paramPriviLinConfig, ConfigCallback paramConfigCallback)
  {
    synchronized (this.lock)
    {
      if (!this.connected)
        return false;
      // Replaces any earlier callback stored here.
      this.configCallback = paramConfigCallback;
      new Thread(new ConfigBeaconTask(this, paramPriviLinConfig)).start();
      return true;
    }
  }

  public boolean configPriviLinMultiIDs(PriviLinConfigMultiIDs paramPriviLinConfigMultiIDs, ConfigCallback paramConfigCallback)
  {
    synchronized (this.lock)
    {
      if (!this.connected)
        return false;
      this.configCallback = paramConfigCallback;
      new Thread(new ConfigMultiIdsTask(this, paramPriviLinConfigMultiIDs)).start();
      return true;
    }
  }

  public boolean connect(PriviLin paramPriviLin, ConnectionStateCallback paramConnectionStateCallback)
  {
    synchronized (this.lock)
    {
      // While an attempt is running this returns false and keeps the old callback; connecting is
      // cleared only by clearConnecting or disconnect.
      if (this.connecting)
        return false;
      this.connectionStateCallback = paramConnectionStateCallback;
      this.connecting = true;
      new Thread(new ConnectBeaconTask(this, paramPriviLin)).start();
      return true;
    }
  }

  public boolean connect(PriviLinMultiIDs paramPriviLinMultiIDs, ConnectionStateCallback paramConnectionStateCallback)
  {
    synchronized (this.lock)
    {
      if (this.connecting)
        return false;
      this.connectionStateCallback = paramConnectionStateCallback;
      this.connecting = true;
      new Thread(new ConnectMultiIdsTask(this, paramPriviLinMultiIDs)).start();
      return true;
    }
  }

  public void disconnect()
  {
    // Clears both flags before asking the manager to disconnect, so connect can start again right
    // away.
    this.connecting = false;
    if (this.connected)
      this.connected = false;
    this.bleController.disconnect();
  }
}
