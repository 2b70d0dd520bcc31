/*
 * Tests the stops screen in three parts: beacons turned into a list of stops, the panel shown
 * after five minutes with nothing found, and the report flow started from that panel. Beacon
 * adverts are sent again on every poll inside waitFor loops, and the main looper is idled forward
 * to reach states that depend on time. enterNumber drives the number-entry and confirm dialogs
 * that both report tests share. The last test swaps the RxJava error handler to catch errors that
 * would otherwise escape to the default handler.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.subject.widget.DoubleBtnContentDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ScanActivityTest extends AppTest {

    private String siteName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bd_scan_site_name)).getText().toString();
    }

    @Test
    public void stopsFromBeaconsAreListedAndOpenTheirLines() {
        ScanActivity scan = openScan();
        RecyclerView list = scan.vSelectableSites;
        assertTrue(waitFor(() -> {
            // The adverts are repeated on every poll, so the stops keep being seen until both rows
            // are listed.
            advertise(-60, 1, 1003);
            // This advert carries two major/minor pairs; together with 1003 the list must hold
            // exactly two rows, so one of its pairs adds no stop.
            advertise(-80, 1, 1001, 2, 2001);
            return list.getAdapter().getItemCount() == 2 && list.getVisibility() == View.VISIBLE;
        }, 8000));
        // The stop advertised at -60 is listed ahead of the one at -80.
        assertEquals("市政府", siteName(list, 0));
        assertEquals("火车站", siteName(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectableLineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", IntentHelper.getWaitingSite(next).getSiteMinor());
    }

    private void searchTooLong() {
        // Moves the main looper's clock five minutes ahead, so the screen's no-result timeout
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }

    @Test
    public void nothingFoundForFiveMinutesShowsTheTooLongPanel() {
        ScanActivity scan = openScan();
        searchTooLong();
        assertEquals(View.VISIBLE, scan.vSearchTooLong.getVisibility());
        assertEquals(View.VISIBLE, scan.vReportQuestion.getVisibility());
        assertEquals(View.GONE, scan.vSelectableSites.getVisibility());

        scan.findViewById(R.id.bd_search).performClick();
        assertEquals(SearchLineActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopsClearWhenEveryBeaconFallsSilentAndTheTooLongPanelFollows() {
        ScanActivity scan = openScan();
        RecyclerView list = scan.vSelectableSites;
        assertTrue(waitFor(() -> {
            advertise(-60, 1, 1003);
            return list.getAdapter().getItemCount() == 1;
        }, 8000));
        // The SDK forgets a beacon after 5 s of real time, DeviceTracker after 15 s of SystemClock.
        sleep(5500);
        // Both limits from the comment above are passed: 5.5 s of real sleep is past the 5 s one,
        // and 16 s of looper time is past the 15 s one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0, 3000));
        // With the list empty again, the five-minute timeout must still bring up the panel.
        searchTooLong();
        assertEquals(View.VISIBLE, scan.vSearchTooLong.getVisibility());
    }

    private DoubleBtnContentDialog dialog() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoubleBtnContentDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return (DoubleBtnContentDialog) ShadowDialog.getLatestDialog();
    }

    /** Asks for a report from the too-long panel and types a number; gives the confirm dialog. */
    private DoubleBtnContentDialog enterNumber(ScanActivity scan) {
        searchTooLong();
        scan.vReportQuestion.performClick();
        DoubleBtnContentDialog input = dialog();
        ((EditText) input.findViewById(R.id.bd_dialog_edit_tel)).setText("13800000000");
        // Confirming the typed number opens a second dialog that shows the number back for
        // checking.
        input.findViewById(R.id.bd_dialog_positive).performClick();
        return dialog();
    }

    @Test
    public void reportWithoutStoredNumberAsksForItThenSends() {
        ScanActivity scan = openScan();
        DoubleBtnContentDialog confirm = enterNumber(scan);
        assertEquals("13800000000", ((TextView) confirm.findViewById(R.id.bd_dialog_content)).getText().toString());
        // Declining the confirm dialog returns to the entry dialog with the number still filled
        // in.
        confirm.findViewById(R.id.bd_dialog_negative).performClick();
        DoubleBtnContentDialog again = dialog();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.bd_dialog_edit_tel)).getText().toString());
        again.findViewById(R.id.bd_dialog_positive).performClick();
        // The confirm dialog after the second entry is accepted, which sends the report.
        dialog().findViewById(R.id.bd_dialog_positive).performClick();

        // Once the report has gone, the report button is made unclickable.
        assertTrue(waitFor(() -> !scan.vReportQuestion.isClickable(), 3000));
        assertEquals(scan.getString(R.string.bd_report_question_done), ShadowToast.getTextOfLatestToast());

        // The number is stored now, so the next report goes at once.
        ShadowDialog.reset();
        // Toasts are cleared so the wait below can only pass on a new toast.
        ShadowToast.reset();
        // Called directly, without the too-long panel; no dialog may appear because the number is
        // already stored.
        scan.reportQuestion();
        assertTrue(waitFor(() -> scan.getString(R.string.bd_report_question_done).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedReportsLeaveTheAppRunning() {
        List<Throwable> uncaught = new ArrayList<>();
        // Any error that reaches RxJava's global handler goes into uncaught instead of failing the
        // run, and the list must stay empty.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            ScanActivity scan = openScan();
            DoubleBtnContentDialog confirm = enterNumber(scan);
            // Stopping the server makes the report request fail.
            server.stop();
            confirm.findViewById(R.id.bd_dialog_positive).performClick();
            // The stops screen opened again reports the app open, which fails too.
            openScan();
            waitFor(() -> false, 1000);
            assertEquals(new ArrayList<Throwable>(), uncaught);
            // After a failed report the button stays clickable, unlike after one that was sent.
            assertTrue(scan.vReportQuestion.isClickable());
        } finally {
            // Restores the default handler so later tests are not affected by this one.
            RxJavaPlugins.reset();
        }
    }
}
