/*
 * Subclasses attach it to an Application, may narrow filter, and override onFirstOpen and
 * onLastClose. The creation and destruction callbacks move one shared counter and fire at its
 * 0-to-1 and 1-to-0 edges; every other lifecycle event is ignored.
 */
package cn.net.lanvador.blindservice.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the open activities that pass filter, from creation to destruction, and reports the
 * first one to open and the last one to close.
 */
public abstract class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private Application mApplication;
    /**
     * Filtered activities created and not yet destroyed; starts at 0.
     */
    private int mOpened;

    public void attach(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * attach must come first, or mApplication is still null here.
     */
    public void detach() {
        mApplication.unregisterActivityLifecycleCallbacks(this);
    }

    protected boolean filter(Activity activity) {
        return true;
    }

    public void onFirstOpen(Activity activity) {
    }

    public void onLastClose(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The post-increment compares the old value: with none open, 0 equals 0 and onFirstOpen
        // fires, and then mOpened becomes 1.
        if (filter(activity) && mOpened++ == 0) {
            onFirstOpen(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The pre-decrement compares the new value: the last open activity takes 1 to 0 and fires
        // onLastClose.
        if (filter(activity) && --mOpened == 0) {
            onLastClose(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
