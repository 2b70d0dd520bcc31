/*
 * Stand-in for Baidu TTS's error report: a code and a description.
 */
package com.baidu.tts.client;

public class SpeechError {

    public static final int AUTH_FAILED = -1;
    public static final int NOT_INITIALISED = -2;

    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError{" + code + ", " + description + '}';
    }
}
