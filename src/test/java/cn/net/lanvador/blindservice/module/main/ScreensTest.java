/*
 * Smoke-checks the screens outside the splash flow. It confirms that SubjectService's foreground
 * notification leads to NavActivity, that NavActivity closes at once, and that SettingActivity and
 * SiteErrorActivity build their views.
 */
package cn.net.lanvador.blindservice.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.module.NavActivity;
import cn.net.lanvador.blindservice.module.SubjectService;
import cn.net.lanvador.blindservice.module.subject.SiteErrorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    @Test
    public void theNotificationOpensNavWhichClosesAndTheOtherScreensShow() {
        SubjectService service = Robolectric.buildService(SubjectService.class).create().get();
        // Creating the service must post a foreground notification, and its content PendingIntent
        // must target NavActivity.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NavActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // NavActivity is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(NavActivity.class).setup().get().isFinishing());

        // vVersion and mToolbar are read straight from the activities' fields once setup has run.
        assertEquals("版本 1.0.0", Robolectric.buildActivity(SettingActivity.class).setup().get().vVersion.getText().toString());
        assertTrue(Robolectric.buildActivity(SiteErrorActivity.class).setup().get().mToolbar.isShown());
    }
}
