/*
 * Checks WebActivity and the URLs built for pages and API requests. A notice page opened through
 * Router shows its title and loads a URL carrying version, type, udid and id, with the page route
 * after '#'. The back key steps back through web history, and the "callAndroid" bridge's finish
 * closes the screen. The latest location fix is then added as lat and lng to both web URLs and
 * BlindRemoteSource requests.
 */
package cn.net.lanvador.blindservice.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.core.AppId;
import cn.net.lanvador.blindservice.core.LocationMgr;
import cn.net.lanvador.blindservice.data.source.remote.BlindRemoteSource;
import cn.net.lanvador.blindservice.data.source.remote.WebUrls;
import cn.net.lanvador.blindservice.module.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

public class WebActivityTest extends AppTest {

    @Test
    public void aPageShowsItsTitleAndAddressAndClosesFromItsScript() throws Exception {
        // Router starts the page from the scan screen, and the Intent it fires is taken from the
        // shadow app.
        Router.toQueryNoticeDetailPage(openScan(), 7);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("公告", web.getSupportActionBar().getTitle().toString());
        // Mixed content must be refused in the WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.vWebView.getSettings().getMixedContentMode());
        ShadowWebView page = shadowOf(web.vWebView);
        // The id (7) goes in the query string, while the page route follows '#'.
        assertEquals(server.origin() + "/daodaobus/?version=1.0.0&type=android&udid=" + AppId.instance().getAppId()
                + "&id=7#/noticeDetail", page.getLastLoadedUrl());

        // When the WebView reports history, back is consumed and goBack is called once instead of
        // closing.
        page.setCanGoBack(true);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());

        // The bridge is fetched by its JavaScript name and finish is called through reflection.
        Object bridge = page.getJavascriptInterface("callAndroid");
        bridge.getClass().getMethod("finish").invoke(bridge);
        assertTrue(web.isFinishing());
    }

    @Test
    public void theNewestFixGoesIntoPagesAndRequests() {
        // With no fix yet, the about URL carries no lat parameter.
        assertFalse(Uri.parse(WebUrls.getAboutUrl()).getQueryParameterNames().contains("lat"));
        // Opening the scan screen starts location updates, so the simulated fix below reaches
        // LocationMgr.
        openScan();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.125);
        fix.setLongitude(113.25);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        // 23.125 and 113.25 are exact in binary, which allows a zero tolerance and exact string
        // checks below.
        assertEquals(23.125, LocationMgr.getLocation().latitude, 0);

        Uri about = Uri.parse(WebUrls.getAboutUrl());
        assertEquals("23.125", about.getQueryParameter("lat"));
        assertEquals("113.25", about.getQueryParameter("lng"));

        AtomicReference<Uri> sent = new AtomicReference<>();
        // The anonymous subclass adds a network interceptor that records the URL actually sent.
        // blockingFirst waits for the first result, so the request has gone out before the checks.
        new BlindRemoteSource(app) {
            @Override
            protected OkHttpClient.Builder prepareBuilder() {
                return super.prepareBuilder().addNetworkInterceptor(chain -> {
                    sent.set(Uri.parse(chain.request().url().toString()));
                    return chain.proceed(chain.request());
                });
            }
        }.reportAppOpen().blockingFirst();
        assertEquals("23.125", sent.get().getQueryParameter("lat"));
        assertEquals("113.25", sent.get().getQueryParameter("lng"));
        assertEquals("android", sent.get().getQueryParameter("type"));
        assertEquals(AppId.instance().getAppId(), sent.get().getQueryParameter("udid"));
    }
}
