/*
 * Runs one-shot timeout events on the main thread and sends each to an overridable hook, which
 * here only logs. Every start method first cancels all pending messages and then posts its own, so
 * at most one timer is pending and starting one cancels any other. Each resume method removes only
 * its own message type, for when the watched condition clears before the timeout. Subclasses
 * override the on... hooks to act when a timer expires.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.net.lanvador.blindservice.util.LessLog;

class Emitter {

    public static final String TAG = "Emitter";
    public static final int MSG_LOST_WAITING = 1;
    public static final int MSG_SEARCH_TOO_LONG = 2;
    public static final int MSG_WAITING_PAST = 3;
    public static final int MSG_RIDING = 4;
    public static final int MSG_RIDING_PAST = 5;

    /**
     * Delay for the waiting-site, bus-past, riding and tracked-bus timers: 45 × 1000 = 45,000 ms.
     */
    public static final long TIMEOUT = 45 * 1000;

    /**
     * Bound to the main looper, so the hooks run on the UI thread whichever thread started the
     * timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOST_WAITING:
                    onTriggerWaitingLostSite();
                    break;
                case MSG_WAITING_PAST:
                    onTriggerWaitingBusPast();
                    break;
                case MSG_SEARCH_TOO_LONG:
                    onSearchTooLong();
                    break;
                case MSG_RIDING:
                    onTriggerRidingStart();
                    break;
                case MSG_RIDING_PAST:
                    onTriggerRidingBusPast();
                    break;
            }
        }
    };

    public Emitter() {
    }

    private void notifyLost(int type) {
        // A null token clears every pending message and callback on this handler, not only those
        // of the given type.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(type, TIMEOUT);
    }

    protected void onSearchTooLong() {
        LessLog.w(TAG, "onSearchTooLong");
    }

    protected void onTriggerWaitingLostSite() {
        LessLog.w(TAG, "onTriggerWaitingLostSite");
    }

    protected void onTriggerWaitingBusPast() {
        LessLog.w(TAG, "onTriggerWaitingBusPast");
    }

    protected void onTriggerRidingStart() {
        LessLog.w(TAG, "onTriggerRidingStart");
    }

    protected void onTriggerRidingBusPast() {
        LessLog.w(TAG, "onTriggerRidingBusPast");
    }

    public void startSearchTooLongMonitor() {
        LessLog.w(TAG, "startSearchTooLongMonitor");
        handler.removeCallbacksAndMessages(null);
        // The search timer is longer, 5 × 60 × 1000 = 300,000 ms, and it too cancels any other
        // pending timer.
        handler.sendEmptyMessageDelayed(MSG_SEARCH_TOO_LONG, 5 * 60 * 1000);
    }

    public void resumeSearchTooLong() {
        LessLog.w(TAG, "resumeSearchTooLong");
        // Only removes a pending message; once the timer has fired, this has no effect.
        handler.removeMessages(MSG_SEARCH_TOO_LONG);
    }

    public void startWaitingSiteMonitor() {
        LessLog.w(TAG, "startWaitingSiteMonitor");
        notifyLost(MSG_LOST_WAITING);
    }

    public void resumeWaitingSite() {
        LessLog.w(TAG, "resumeWaitingSite");
        handler.removeMessages(MSG_LOST_WAITING);
    }

    public void startBusPastMonitor() {
        LessLog.w(TAG, "startBusPastMonitor");
        notifyLost(MSG_WAITING_PAST);
    }

    public void resumeBusPast() {
        LessLog.w(TAG, "resumeBusPast");
        handler.removeMessages(MSG_WAITING_PAST);
    }

    public void startRidingMonitor() {
        LessLog.w(TAG, "startRidingMonitor");
        notifyLost(MSG_RIDING);
    }

    public void resumeRiding() {
        LessLog.w(TAG, "resumeRiding");
        handler.removeMessages(MSG_RIDING);
    }

    public void startTrackedBusLostMonitor() {
        LessLog.w(TAG, "startTrackedBusLostMonitor");
        notifyLost(MSG_RIDING_PAST);
    }

    public void resumeTrackedBus() {
        LessLog.w(TAG, "resumeTrackedBus");
        handler.removeMessages(MSG_RIDING_PAST);
    }
}
