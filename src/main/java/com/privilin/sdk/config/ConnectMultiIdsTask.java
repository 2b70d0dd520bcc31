/*
 * Connects to a multi-ID beacon through the controller, stores the outcome in
 * communication.connected, and posts the result to the handler. Success posts message 1 with arg1
 * 3 and failure posts message 2 with a PriviLinConfigException carrying the nonzero result.
 * Sending depends on communication.connecting still being true.
 */
package com.privilin.sdk.config;

import android.os.Message;

import com.privilin.sdk.locate.PriviLinMultiIDs;

final class ConnectMultiIdsTask implements Runnable {
    private PriviLinCommunication communication;
    private final PriviLinMultiIDs multiIds;

    ConnectMultiIdsTask(PriviLinCommunication communication, PriviLinMultiIDs multiIDs) {
        this.communication = communication;
        this.multiIds = multiIDs;
    }

    @Override
    public final void run() {
        int connectResult = communication.bleController.connectMultiIDs(multiIds);
        if (connectResult == 0) {
            communication.connected = true;
            Message message = new Message();
            message.what = 1;
            // arg1 3 makes ConfigHandler report the object from getMultiIDs rather than getBeacon.
            message.arg1 = 3;
            if (communication.connecting) {
                communication.mHandler.sendMessage(message);
            }
        } else {
            communication.connected = false;
            Message message = new Message();
            // ConfigHandler clears connecting when it handles message 2, so results queued after a
            // failure are dropped.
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
