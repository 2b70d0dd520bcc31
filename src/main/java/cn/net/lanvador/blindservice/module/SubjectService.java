/*
 * Runs as a started and bound service that puts itself in the foreground as soon as it is created.
 * onCreate posts the notification through the instance start(). Each onBind hands out a new
 * SubjectBinder holding this service, and onDestroy removes the foreground notification. The
 * static start and stop only send intents and are separate from the instance start().
 */
package cn.net.lanvador.blindservice.module;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.util.LessLog;

public class SubjectService extends Service {

    public static final String TAG = "SubjectService";

    public static void start(@NonNull final Context $context) {
        $context.startService(new Intent($context, SubjectService.class));
    }

    public static void stop(@NonNull final Context $context) {
        $context.stopService(new Intent($context, SubjectService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LessLog.w(TAG, "onCreate");

        start();
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent $intent) {
        // A fresh binder for each bind call, each pointing at this same service.
        return new SubjectBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LessLog.w(TAG, "onDestroy");

        // Passing true also removes the notification posted in start().
        stopForeground(true);
    }

    public static class SubjectBinder extends Binder implements ISubject {
        private SubjectService mService;

        public SubjectBinder(final SubjectService $Service) {
            this.mService = $Service;
        }
    }

    /**
     * Tapping the notification opens NavActivity. With request code 1000 and FLAG_UPDATE_CURRENT,
     * repeat calls update the same PendingIntent. Id 999 means a later call replaces the earlier
     * foreground notification.
     */
    public void start() {
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(PendingIntent.getActivity(
                        this,
                        1000,
                        new Intent(this, NavActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT)
                ).build();
        startForeground(999, notification);
    }

}
