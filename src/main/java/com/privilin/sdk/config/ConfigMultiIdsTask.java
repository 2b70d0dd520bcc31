/*
 * Applies a multi-ID configuration through the controller and posts the outcome to the
 * communication handler. It sends message 5 when applyMultiIDsConfig returns 0, and otherwise
 * message 6 with a PriviLinConfigException whose code is the returned value.
 */
package com.privilin.sdk.config;

import android.os.Message;

final class ConfigMultiIdsTask implements Runnable {
    private PriviLinCommunication communication;
    private final PriviLinConfigMultiIDs multiIdsConfig;

    ConfigMultiIdsTask(PriviLinCommunication communication, PriviLinConfigMultiIDs multiIDsConfig) {
        this.communication = communication;
        this.multiIdsConfig = multiIDsConfig;
    }

    @Override
    public final void run() {
        int configResult = communication.bleController.applyMultiIDsConfig(multiIdsConfig);
        if (configResult == 0) {
            Message message = new Message();
            message.what = 5;
            communication.mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 6;
            // ConfigHandler casts msg.obj to PriviLinConfigException for message 6, so obj has to
            // be set on this path.
            PriviLinConfigException exception = new PriviLinConfigException();
            exception.setCode(configResult);
            message.obj = exception;
            communication.mHandler.sendMessage(message);
        }
    }
}
