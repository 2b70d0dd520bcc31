/*
 * Connects to a single beacon through the controller, records the outcome in
 * communication.connected, and posts the result to the handler. Success posts message 1 with arg1
 * 4 and failure posts message 2 with a PriviLinConfigException. Either message is sent only while
 * communication.connecting is still true, so an abandoned attempt produces no callback.
 */
package com.privilin.sdk.config;

import android.os.Message;

import com.privilin.sdk.locate.PriviLin;

final class ConnectBeaconTask implements Runnable {
    private PriviLinCommunication communication;
    private final PriviLin beacon;

    ConnectBeaconTask(PriviLinCommunication communication, PriviLin priviLin) {
        this.communication = communication;
        this.beacon = priviLin;
    }

    @Override
    public final void run() {
        int connectResult = communication.bleController.connect(beacon);
        if (connectResult == 0) {
            // connected is updated even when the message is then withheld, so it always reflects
            // the latest connect attempt.
            communication.connected = true;
            Message message = new Message();
            message.what = 1;
            // arg1 4 makes ConfigHandler fetch the result with getBeacon instead of getMultiIDs.
            message.arg1 = 4;
            if (communication.connecting) {
                communication.mHandler.sendMessage(message);
            }
        } else {
            communication.connected = false;
            Message message = new Message();
            message.what = 2;
            PriviLinConfigException exception = new PriviLinConfigException();
            exception.setCode(connectResult);
            message.obj = exception;
            if (communication.connecting) {
                communication.mHandler.sendMessage(message);
            }
        }
    }
}
