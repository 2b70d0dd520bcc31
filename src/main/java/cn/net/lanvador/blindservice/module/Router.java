/*
 * Central navigation helpers. Each method builds an explicit Intent to one screen, writes its
 * arguments through IntentHelper so the keys match what the target reads, and starts it. The web
 * pages all go through toWebBrowser, which pairs a string resource title with an address from
 * WebUrls.
 */
package cn.net.lanvador.blindservice.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;
import cn.net.lanvador.blindservice.data.source.remote.WebUrls;
import cn.net.lanvador.blindservice.module.main.WebActivity;
import cn.net.lanvador.blindservice.module.subject.QuerySubscribeRecordActivity;
import cn.net.lanvador.blindservice.module.subject.ScanActivity;
import cn.net.lanvador.blindservice.module.subject.SearchLineActivity;
import cn.net.lanvador.blindservice.module.subject.SearchSelectSiteActivity;
import cn.net.lanvador.blindservice.module.subject.SelectableDestActivity;
import cn.net.lanvador.blindservice.module.subject.SelectableLineActivity;
import cn.net.lanvador.blindservice.module.subject.SubjectActivity;

import java.util.List;

public class Router {

    public static void toScan(Context context) {
        // No new-task flag is added here or in the other helpers, so callers should pass an
        // Activity context rather than the application context.
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    public static void toWaitingSite(Context context, Site waitingSite) {
        Intent intent = new Intent(context, SelectableLineActivity.class);
        // A null site is skipped by IntentHelper, so the line list screen then reads null for its
        // waiting site.
        IntentHelper.setWaitingSite(intent, waitingSite);
        context.startActivity(intent);
    }

    public static void toSearch(Context context) {
        context.startActivity(new Intent(context, SearchLineActivity.class));
    }

    public static void toSetting(Context context) {
        // The settings entry opens the about page, so its address follows initDebug like the other
        // WebUrls pages.
        toWebBrowser(context, context.getString(R.string.bd_label_setting), WebUrls.getAboutUrl());
    }

    public static void toPrivacy(Context context) {
        toWebBrowser(context, context.getString(R.string.cll_privacy_title), WebUrls.getPrivacyUrl());
    }

    public static void toSearchLineSite(Context context, Line line, Site targetSite) {
        Intent intent = new Intent(context, SearchSelectSiteActivity.class);
        IntentHelper.setLine(intent, line);
        IntentHelper.setTargetSite(intent, targetSite);
        context.startActivity(intent);
    }

    public static void backToHome(Context context) {
        // Same intent as toScan; it adds no flags, so the existing back stack is left as it is.
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    /**
     * The three sites are stored in order as waiting, target and next sites. Any null argument,
     * including stn, is left out of the intent, while isSubscribe is always written.
     */
    public static void toSubject(Context context, Line line, Site waitingSite, Site targetSite, Site nextSite, @Nullable Stn stn, boolean isSubscribe) {
        Intent intent = new Intent(context, SubjectActivity.class);
        IntentHelper.setLine(intent, line);
        IntentHelper.setWaitingSite(intent, waitingSite);
        IntentHelper.setTargetSite(intent, targetSite);
        IntentHelper.setNextSite(intent, nextSite);
        IntentHelper.setStn(intent, stn);
        IntentHelper.setIsSubscribe(intent, isSubscribe);
        context.startActivity(intent);
    }

    public static void toSelectDest(Activity activity, Line line, Site waitingSite, int requestCode) {
        Intent intent = new Intent(activity, SelectableDestActivity.class);
        IntentHelper.setLine(intent, line);
        // The waiting site is stored under the next-site key, so the destination screen must read
        // it with getNextSite and not getWaitingSite.
        IntentHelper.setNextSite(intent, waitingSite);
        // Started for a result, so the choice comes back to this activity's onActivityResult with
        // the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The title and URL strings are written even when null, and WebActivity reads them back
     * through IntentHelper.
     */
    public static void toWebBrowser(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        IntentHelper.setTitle(intent, title);
        IntentHelper.setOpenUrl(intent, url);
        context.startActivity(intent);
    }

    public static void toReportQuestion(Context context, String lineId, String fuzzyLineName, String fuzzySite) {
        // The URL is built at call time, so it carries the location and device parameters current
        // at that moment.
        toWebBrowser(context, context.getString(R.string.bd_report_question_text), WebUrls.getReportQuestionUrl(lineId, fuzzyLineName, fuzzySite));
    }

    public static void toQuerySubscribeRecordPage(Context context, List<SubscribeInfo> subscribeInfos){
        Intent intent = new Intent(context, QuerySubscribeRecordActivity.class);
        // The list must be an ArrayList at runtime because IntentHelper casts it before storing.
        IntentHelper.setSubscribeRecord(intent, subscribeInfos);
        context.startActivity(intent);
    }

    public static void toQueryNoticeListPage(Context context){
        toWebBrowser(context, context.getString(R.string.bd_notice_dialog_title), WebUrls.getNoticeListUrl());
    }

    public static void toQueryNoticeDetailPage(Context context, int id){
        // The id only goes into the page address; the title is the same fixed resource for every
        // notice.
        toWebBrowser(context, context.getString(R.string.bd_setting_query_notice_detail), WebUrls.getNoticeDetailUrl(id));
    }

    public static void toInstructionTestPage(Context context){
        toWebBrowser(context, context.getString(R.string.bd_setting_instruction_test), WebUrls.getInstructionTestUrl());
    }
}
