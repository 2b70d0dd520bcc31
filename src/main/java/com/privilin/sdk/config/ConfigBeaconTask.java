/*
 * Applies a beacon configuration through the controller and reports the outcome to the
 * communication handler. A zero result posts message 5; any other result posts message 6 carrying
 * a PriviLinConfigException.
 */
package com.privilin.sdk.config;

import android.os.Message;

final class ConfigBeaconTask implements Runnable {
    private PriviLinCommunication communication;
    private final PriviLinConfig config;

    ConfigBeaconTask(PriviLinCommunication communication, PriviLinConfig priviLinConfig) {
        this.communication = communication;
        this.config = priviLinConfig;
    }

    @Override
    public final void run() {
        // A nonzero result is passed through unchanged as the exception code, so a result of 3
        // gives an exception whose code was set to 3.
        int configResult = communication.bleController.applyConfig(config);
        if (configResult == 0) {
            // Unlike the connect tasks, this does not check communication.connecting;
            // ConfigHandler discards the message itself when connecting is false.
            Message message = new Message();
            message.what = 5;
            communication.mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 6;
            PriviLinConfigException exception = new PriviLinConfigException();
            exception.setCode(configResult);
            message.obj = exception;
            communication.mHandler.sendMessage(message);
        }
    }
}
