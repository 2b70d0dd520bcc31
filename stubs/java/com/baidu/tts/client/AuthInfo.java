/*
 * Stand-in for Baidu TTS's auth result: success only when no error came with it.
 */
package com.baidu.tts.client;

public class AuthInfo {

    private final SpeechError mError;

    AuthInfo(SpeechError error) {
        mError = error;
    }

    public boolean isSuccess() {
        return mError == null;
    }
}
