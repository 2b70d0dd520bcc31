/*
 * Runs on the handler's thread and turns result messages from the worker tasks into calls on the
 * connection and config callbacks, chosen by msg.what. The connect tasks send 1 for success and 2
 * for failure, the config tasks send 5 and 6, and DisconnectNotifier sends 7. Any message that
 * arrives while communication.connecting is false is dropped before the switch, so a late result
 * never reaches a callback.
 */
package com.privilin.sdk.config;

import android.os.Handler;
import android.os.Message;

import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;

final class ConfigHandler extends Handler {
    private PriviLinCommunication communication;

    ConfigHandler(PriviLinCommunication communication) {
        this.communication = communication;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!communication.connecting) {
            return;
        }
        switch (msg.what) {
            case 1:
                // arg1 names the connect task that succeeded: 3 comes from ConnectMultiIdsTask and
                // reports getMultiIDs, 4 comes from ConnectBeaconTask and reports getBeacon. Any
                // other arg1 produces no callback.
                if (msg.arg1 == 3) {
                    PriviLinMultiIDs multiIDs = communication.bleController.getMultiIDs();
                    communication.connectionStateCallback.onConnectedSuccess(multiIDs);
                } else if (msg.arg1 == 4) {
                    PriviLin priviLin = communication.bleController.getBeacon();
                    communication.connectionStateCallback.onConnectedSuccess(priviLin);
                }
                break;
            case 2:
                // Clearing connecting before the callback means later messages, including ones
                // already queued, are dropped until connecting is set again.
                PriviLinCommunication.setConnecting(communication, false);
                PriviLinConfigException exception = (PriviLinConfigException) msg.obj;
                communication.connectionStateCallback.onConnectedFailed(exception);
                break;
            case 5:
                communication.configCallback.onConfigSuccess();
                break;
            case 6:
                PriviLinConfigException configException = (PriviLinConfigException) msg.obj;
                communication.configCallback.onConfigFailed(configException);
                break;
            case 7:
                PriviLinCommunication.setConnecting(communication, false);
                communication.connectionStateCallback.onDisconnected();
                break;
        }
        super.handleMessage(msg);
    }
}
