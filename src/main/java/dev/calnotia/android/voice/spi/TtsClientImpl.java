/*
 * Implements TtsClient over the Baidu SpeechSynthesizer. The constructor binds the context,
 * registers this object as the synthesizer's listener, sets the credentials and app id, and then
 * initialises online synthesis. speak, stop and release forward directly to the synthesizer. Every
 * listener callback is empty, so synthesis progress, completion and errors are not acted on.
 */
package dev.calnotia.android.voice.spi;

import android.content.Context;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import dev.calnotia.android.voice.TtsClient;

public class TtsClientImpl implements TtsClient, SpeechSynthesizerListener {

    private SpeechSynthesizer mSpeechSynthesizer = SpeechSynthesizer.getInstance();

    public TtsClientImpl(Context context) {
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 请替换为语音开发者平台上注册应用得到的apikey和secretkey
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        // Online synthesis is initialised only when authorisation in online mode reports success;
        // a failed check leaves initTts uncalled.
        if (mSpeechSynthesizer.auth(TtsMode.ONLINE).isSuccess()) {
            mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        }
    }

    @Override
    public void speak(String text) {
        // Text is passed straight through, with no check here for null or empty input.
        mSpeechSynthesizer.speak(text);
    }

    @Override
    public void stop() {
        mSpeechSynthesizer.stop();
    }

    @Override
    public void release() {
        mSpeechSynthesizer.release();
    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }
}
