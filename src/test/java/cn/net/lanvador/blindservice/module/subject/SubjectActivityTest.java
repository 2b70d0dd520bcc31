/*
 * Tests the subscribe screen for one line at one stop. It covers subscribing, boarding and
 * arrival, saving and resuming a subscription, and a reply that comes after the screen is gone.
 * openSubject reaches the screen through the lines at stop 1003 and keeps the controller, so a
 * test can destroy the screen. In these tests, stop 1003 alone means waiting, 1003 with 2/2001
 * means the bus is at the stop, and 2/2001 alone means riding. The results checked are the speech,
 * the stored subscribe flag and the latest dialog.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.Sp;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.subject.widget.NoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class SubjectActivityTest extends AppTest {

    /**
     * Set by openSubject and used by the test that tears the screen down while a reply is still
     * due.
     */
    private ActivityController<SubjectActivity> controller;

    /** From the lines at 市政府 (1003), line 101 towards 体育中心, as a rider would open it. */
    private SubjectActivity openSubject() {
        Site site = new Site();
        site.setSiteMinor("1003");
        site.setSiteName("市政府");
        Intent linesIntent = new Intent(app, SelectableLineActivity.class);
        IntentHelper.setWaitingSite(linesIntent, site);
        SelectableLineActivity lines = Robolectric.buildActivity(SelectableLineActivity.class, linesIntent).setup().get();
        assertTrue(waitFor(() -> lines.vList.findViewHolderForAdapterPosition(0) != null, 3000));
        lines.vList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen is built from the intent the lines screen has just started, so its line and
        // stops are those a rider would get.
        controller = Robolectric.buildActivity(SubjectActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    private boolean shows(SubjectActivity subject, String state) {
        return state.equals(subject.vSubjectState.getText().toString());
    }

    private void subscribe(SubjectActivity subject) {
        // Subscribing needs the stop's signal, so stop 1003 is advertised until the monitor
        // reports it.
        assertTrue(waitFor(() -> {
            advertise(-60, 1, 1003);
            return SubjectMonitor.instance().hasWaitingSiteSignal();
        }, 5000));
        subject.vSubjectAction.performClick();
    }

    private SubjectActivity subscribed(SubjectActivity subject) {
        subscribe(subject);
        // The spoken confirmation names the line and the bus; waiting for it means the
        // subscription reply has been handled.
        assertTrue(waitFor(() -> spoke("已订阅101路粤A10101"), 3000));
        return subject;
    }

    @Test
    public void aSubscriptionAnsweredAfterTheScreenIsGoneChangesNothing() {
        subscribe(openSubject());
        // The screen is destroyed right after the subscribe click and before the reply arrives;
        // the reply must then neither speak nor store the subscription.
        controller.pause().stop().destroy();
        waitFor(() -> false, 1000);
        assertFalse(spoke("已订阅101路粤A10101"));
        assertFalse(Sp.getInstance().getSubscribe());
    }

    @Test
    public void subscribingNeedsTheStopAndAnnouncesTheArrivingBus() {
        SubjectActivity subject = openSubject();
        // Clicking before any stop signal gives the no-signal dialog instead of subscribing.
        subject.vSubjectAction.performClick();
        assertEquals(subject.getString(R.string.bd_subject_has_no_signal_visible), message());
        ShadowDialog.getLatestDialog().dismiss();

        subscribed(subject);
        assertTrue(Sp.getInstance().getSubscribe());
        assertEquals(View.VISIBLE, subject.vSelectDest.getVisibility());
        assertEquals(subject.getString(R.string.bd_subject_action_cancel), subject.vSubjectAction.getText().toString());

        assertTrue(waitFor(() -> {
            // Stop 1003 and pair 2/2001 advertised together bring the arrival announcement.
            advertise(-60, 1, 1003, 2, 2001);
            return spoke("101路车辆已到达，请准备上车");
        }, 5000));
        assertTrue(shows(subject, "车辆已到站"));

        // Pressing back while subscribed shows a warning dialog instead of leaving the screen.
        subject.onBackPressed();
        assertEquals(subject.getString(R.string.bd_subject_back_visible), message());
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(subject.isFinishing());

        // The bus leaves while the rider is still at the stop.
        assertTrue(waitFor(() -> {
            advertise(-60, 1, 1003);
            // Each poll advertises only the stop and moves the looper one second, giving the
            // monitor time to treat the bus as gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return subject.getString(R.string.bd_subject_waiting_bus_past_visible).equals(message());
        }, 20000));
        // A passed bus ends the subscription and clears the stored flag.
        assertFalse(Sp.getInstance().getSubscribe());
        AlertDialog passed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button opens the feedback page while the dialog stays up.
        passed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        // The #/feedback fragment is removed before parsing so the query parameters can be read.
        Uri page = Uri.parse(IntentHelper.getOpenUrl(report).replace("#/feedback", ""));
        assertTrue(IntentHelper.getOpenUrl(report).endsWith("#/feedback"));
        assertEquals("2001", page.getQueryParameter("busMinor"));
        assertEquals("1003", page.getQueryParameter("siteMinor"));
        assertTrue(passed.isShowing());
        // The negative button closes the dialog, and the action text returns to its confirm label.
        passed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(subject.getString(R.string.bd_subject_action_confirm), subject.vSubjectAction.getText().toString());
    }

    private static String message() {
        // Works for any dialog that puts its text in android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void ridingToAChosenDestinationEndsWithTheArrival() {
        SubjectActivity subject = subscribed(openSubject());
        // The bus comes, the rider gets on and the stop is left behind.
        advertiseFor(800, 1, 1003, 2, 2001);
        // After 800 ms of stop-and-bus adverts, only the bus pair 2/2001 is advertised each second
        // until the monitor reports riding.
        assertTrue(waitFor(() -> {
            advertise(-60, 2, 2001);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SubjectMonitor.instance().isRiding();
        }, 20000));
        // While riding, the resubscribe action replaces the subscribe one.
        assertEquals(View.VISIBLE, subject.vReSubscribeAction.getVisibility());
        assertEquals(View.GONE, subject.vSubjectAction.getVisibility());
        assertTrue(shows(subject, "已上车，请选择目的地"));

        subject.vSelectDest.performClick();
        // Captures the destination request straight after the click, before anything else takes
        // the next started activity.
        ShadowActivityResult request = new ShadowActivityResult(subject);
        SelectableDestActivity dest = Robolectric.buildActivity(SelectableDestActivity.class, request.intent).setup().get();
        // From the bus's next stop to the end of the line; the last is 体育中心.
        assertTrue(waitFor(() -> dest.vList.getAdapter().getItemCount() > 1, 3000));
        int last = dest.vList.getAdapter().getItemCount() - 1;
        dest.vList.findViewHolderForAdapterPosition(last).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the destination finishes the picker; its result is then handed to the subject
        // screen through request.
        assertTrue(dest.isFinishing());
        request.deliver(shadowOf(dest).getResultCode(), shadowOf(dest).getResultIntent());
        assertEquals("目的地：体育中心", subject.vSelectDest.getText().toString());
        // Lets 15 s of looper time pass before the count of stops left to 体育中心 is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(waitFor(() -> {
            advertise(-60, 2, 2001);
            return shows(subject, "距离体育中心还有4站");
        }, 5000));

        assertTrue(waitFor(() -> {
            // Adding stop 1005 to the bus adverts brings up the riding-arrival dialog.
            advertise(-60, 2, 2001, 1, 1005);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 5000));
        assertEquals(subject.getString(R.string.bd_subject_dialog_riding_arrival_visible), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The ride is over, so the stops screen stays instead of subscribing again.
        assertFalse(Sp.getInstance().getSubscribe());
        openScan();
        // The subscription was cleared, so opening the stops screen starts no subject screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSavedSubscriptionIsResumedOnTheNextStart() {
        // Finishing the subscribed screen leaves the saved subscription in place.
        subscribed(openSubject()).finish();
        // Drops the intents started so far, so the next one read is the one the stops screen
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // Only the resumed screen's own subscription may answer the wait below.
        ShadowLog.clear();

        openScan();
        Intent resumed = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("101-0", IntentHelper.getLine(resumed).getLineId());
        assertEquals("1003", IntentHelper.getWaitingSite(resumed).getSiteMinor());
        assertEquals("1004", IntentHelper.getNextSite(resumed).getSiteMinor());

        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, resumed).setup().get();
        // The resumed screen speaks the subscription again and shows the notices.
        assertTrue(waitFor(() -> spoke("已订阅101路粤A10101") && ShadowDialog.getLatestDialog() instanceof NoticeDialog, 3000));
        assertEquals(subject.getString(R.string.bd_subject_action_cancel), subject.vSubjectAction.getText().toString());

        // Cancelling asks for confirmation first; accepting clears the stored flag.
        subject.vSubjectAction.performClick();
        assertEquals(subject.getString(R.string.bd_subject_action_cancel_visible), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Sp.getInstance().getSubscribe());
        assertEquals(subject.getString(R.string.bd_subject_action_confirm), subject.vSubjectAction.getText().toString());

        // The resumed screen told the monitor its stop, so the rider may subscribe there again.
        ShadowLog.clear();
        subscribed(subject);
    }

    /**
     * Keeps advertising the pairs for the whole span; the condition never holds, so waitFor simply
     * runs until millis has passed.
     */
    private void advertiseFor(long millis, int... majorMinor) {
        waitFor(() -> {
            advertise(-60, majorMinor);
            return false;
        }, millis);
    }

    /** The request an activity started for a result, and the way back to it. */
    private class ShadowActivityResult {
        final Intent intent;
        private final Activity from;

        ShadowActivityResult(Activity from) {
            this.from = from;
            // Takes the next started activity when constructed, so it must be built right after
            // the click that starts the request.
            this.intent = shadowOf(app).getNextStartedActivity();
        }

        void deliver(int resultCode, Intent data) {
            // Hands the result back to the activity that asked, as if the started activity had
            // returned it.
            shadowOf(from).receiveResult(intent, resultCode, data);
        }
    }
}
