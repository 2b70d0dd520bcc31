package dev.calnotia.android.toolbox.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Repeats on the main thread: onStart at once when started, then onTick every interval until
 * cancelled, then onCancel. Each callback gets the elapsed realtime at which it runs. Starting a
 * running timer does nothing; cancelling a stopped one does nothing.
 */
public abstract class CountTimer {

    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, mInterval);
            onTick(SystemClock.elapsedRealtime());
        }
    };

    public CountTimer(long interval) {
        mInterval = interval;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
        onStart(SystemClock.elapsedRealtime());
    }

    public void cancel() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        onCancel(SystemClock.elapsedRealtime());
    }

    protected void onStart(long startMillis) {
    }

    protected void onTick(long tickMillis) {
    }

    protected void onCancel(long cancelMillis) {
    }
}
