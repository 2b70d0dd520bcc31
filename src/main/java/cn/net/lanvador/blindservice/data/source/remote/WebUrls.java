/*
 * Builds the web page addresses that the app opens in its web screen. Each builder starts from a
 * base held in a static field, adds a page name, and then adds shared query parameters for
 * location, app version, platform and device id. initDebug changes the bases for every later call.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.core.AppId;
import cn.net.lanvador.blindservice.core.BaseApp;
import cn.net.lanvador.blindservice.core.LocationMgr;

import dev.xeam.android.lib.location.CLocation;
import dev.calnotia.android.kit.util.PackageUtils;

import okhttp3.HttpUrl;
import okhttp3.HttpUrl.Builder;

public class WebUrls {

    /**
     * These fields are mutable statics, so every builder reads whichever base is current when it
     * is called.
     */
    private static String URL_ABOUT_US = Host.HTML_RELEASE;
    private static String URL = Host.PAGE_RELEASE;

    /**
     * Must run before any URL is built, because addresses built earlier keep the release base.
     */
    public static void initDebug() {
        URL_ABOUT_US = Host.HTML_DEBUG;
        URL = Host.PAGE_DEBUG;
    }

    /**
     * Adds query parameters to the builder it is given and returns that same builder. Latitude and
     * longitude are added only when LocationMgr has a fix; version, type and udid are always
     * added. With no fix, the URL has three parameters instead of five.
     */
    private static Builder normalParameter(Builder builder) {
        CLocation loc = LocationMgr.getLocation();
        if (loc != null) {
            builder.addQueryParameter("lat", String.valueOf(loc.latitude))
                    .addQueryParameter("lng", String.valueOf(loc.longitude));
        }
        builder.addQueryParameter("version", PackageUtils.getVersionName(BaseApp.getThis()))
                .addQueryParameter("type", "android")
                .addQueryParameter("udid", AppId.instance().getAppId());
        return builder;
    }

    public static String getReportQuestionUrl(String lineId, String fuzzyLineName, String fuzzySite) {
        // The base ends in "#/", so OkHttp puts the page name in the fragment. The query
        // parameters are written before the '#', and the page name stays after it.
        final String url = URL + "feedback";
        Builder builder = HttpUrl.parse(url).newBuilder();
        normalParameter(builder)
                .addQueryParameter("proLocal", "2")
                .addQueryParameter("lineId", lineId)
                .addQueryParameter("busMinor", fuzzyLineName)
                .addQueryParameter("siteMinor", fuzzySite);
        // Null arguments are skipped by HttpUrl's addQueryParameter, so a missing line id simply
        // leaves that parameter out.
        return builder.build().toString();
    }

    public static String getAboutUrl() {
        Builder builder = HttpUrl.parse(URL_ABOUT_US).newBuilder();
        // The base ends with a slash, so OkHttp fills its empty last segment, which gives a single
        // "about.html" segment with no double slash.
        builder.addPathSegment("about.html");
        normalParameter(builder);
        return builder.build().toString();
    }

    public static String getNoticeListUrl() {
        final String url = URL + "noticeList";
        Builder builder = HttpUrl.parse(url).newBuilder();
        normalParameter(builder);
        return builder.build().toString();
    }

    public static String getNoticeDetailUrl(int id) {
        final String url = URL + "noticeDetail";
        Builder builder = HttpUrl.parse(url).newBuilder();
        // The id is written in decimal, so 42 becomes "id=42".
        normalParameter(builder).addQueryParameter("id", "" + id);
        return builder.build().toString();
    }

    public static String getInstructionTestUrl() {
        final String url = URL + "test";
        Builder builder = HttpUrl.parse(url).newBuilder();
        normalParameter(builder);
        return builder.build().toString();
    }

    public static String getPrivacyUrl() {
        // A fixed string that initDebug does not change.
        return Host.at("https://app.example/daodaohtml/privacyPolicy.html");
    }
}
