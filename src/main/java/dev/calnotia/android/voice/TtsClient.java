/*
 * Declares the speech-output operations callers use: speak text, stop playback and release the
 * engine.
 */
package dev.calnotia.android.voice;

public interface TtsClient {

    void speak(final String text);

    void stop();

    void release();
}
