/*
 * Stand-in for Baidu's online TTS engine (com.baidu.tts), which is not available here. Its auth is
 * the engine's licence check and always refuses, so initTts is never reached; speak on the
 * unauthorised synthesizer logs the text it was given and reports an error to the listener.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {

    public static final String TAG = "SpeechSynthesizer";

    private static SpeechSynthesizer sInstance;

    private SpeechSynthesizerListener mListener;
    private boolean mInitialised;
    private int mUtterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAppId(String appId) {
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new SpeechError(SpeechError.AUTH_FAILED, "authorisation refused"));
    }

    public int initTts(TtsMode mode) {
        mInitialised = true;
        return 0;
    }

    public int speak(String text) {
        String utteranceId = String.valueOf(mUtterance++);
        Log.i(TAG, "speak: " + text);
        if (!mInitialised && mListener != null) {
            mListener.onError(utteranceId, new SpeechError(SpeechError.NOT_INITIALISED, "engine not initialised"));
        }
        return mInitialised ? 0 : SpeechError.NOT_INITIALISED;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        mInitialised = false;
        return 0;
    }
}
