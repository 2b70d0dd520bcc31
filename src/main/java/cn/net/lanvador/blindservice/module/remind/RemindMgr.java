/*
 * Keeps one shared reminder helper that gives a short vibration and then speaks text. init must
 * run with a Context before instance(), which otherwise throws; each init call replaces the stored
 * helper with a new one.
 */
package cn.net.lanvador.blindservice.module.remind;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import dev.calnotia.android.voice.TtsClient;
import dev.calnotia.android.voice.spi.TtsClientImpl;

public class RemindMgr {

    private static RemindMgr sRemindMgr;

    private TtsClient mTtsClient;
    private Vibrator mVibrator;

    public static void init(Context context) {
        sRemindMgr = new RemindMgr(context);
    }

    public static RemindMgr instance() {
        if (sRemindMgr == null) {
            throw new RuntimeException("RemindMgr must call init() first");
        }
        return sRemindMgr;
    }

    private RemindMgr(Context context) {
        mTtsClient = new TtsClientImpl(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        // The values alternate off and on times in milliseconds: wait 200, buzz 200, wait 200,
        // buzz 200. A repeat index of -1 plays the pattern once.
        long[] pattern = {200, 200, 200, 200};
        mVibrator.vibrate(pattern, -1);
    }

    public void remind(String content) {
        // Null or empty text is only logged, so there is no vibration and no speech.
        if (TextUtils.isEmpty(content)) {
            Log.d("remind", "content is null");
            return;
        }
        vibrate();
        mTtsClient.speak(content);
    }

    public void stop() {
        mTtsClient.stop();
    }
}
