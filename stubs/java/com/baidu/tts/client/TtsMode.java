/*
 * Stand-in for Baidu TTS's engine modes.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
