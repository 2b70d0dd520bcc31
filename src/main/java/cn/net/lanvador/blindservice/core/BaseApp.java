/*
 * Sets up the app-wide singletons at launch and ties location updates, the subject service,
 * scanning and reminders to whether any non-splash activity is open. The watcher fires onFirstOpen
 * when the first counted activity opens and onLastClose when the last one closes, so these
 * resources start and stop together.
 */
package cn.net.lanvador.blindservice.core;

import android.app.Activity;
import android.app.Application;

import cn.net.lanvador.blindservice.module.SubjectService;
import cn.net.lanvador.blindservice.module.main.SplashActivity;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.remind.RemindMgr;
import cn.net.lanvador.blindservice.util.ActivityWatcher;

public class BaseApp extends Application {

    private static BaseApp sInstance;

    private ActivityWatcher mActivityWatcher;

    @Override
    public void onCreate() {
        super.onCreate();

        mLocationMgr = new LocationMgr(this);

        mActivityWatcher = new ActivityWatcher() {
            @Override
            protected boolean filter(Activity activity) {
                // The splash screen is not counted, so showing it alone starts nothing.
                return activity.getClass() != SplashActivity.class;
            }

            @Override
            public void onFirstOpen(Activity activity) {
                super.onFirstOpen(activity);
                mLocationMgr.startUpdates();

                SubjectService.start(BaseApp.getThis());

                SubjectMonitor.instance().startScan();
            }

            @Override
            public void onLastClose(Activity activity) {
                super.onLastClose(activity);
                mLocationMgr.stopUpdates();

                SubjectService.stop(BaseApp.getThis());

                SubjectMonitor.instance().stopScan();

                RemindMgr.instance().stop();
            }
        };

        // Assigned before the watcher is attached, so getThis is already set when the callbacks
        // call it.
        sInstance = this;

        mActivityWatcher.attach(this);

        // These singletons are initialized before any activity is created, so the watcher
        // callbacks can reach SubjectMonitor and RemindMgr.
        AppId.init(this);
        SubjectMonitor.init(this);

        RemindMgr.init(this);
    }

    private LocationMgr mLocationMgr;

    @Override
    public void onTerminate() {
        super.onTerminate();
        mActivityWatcher.detach();
    }

    public static BaseApp getThis() {
        return sInstance;
    }
}
