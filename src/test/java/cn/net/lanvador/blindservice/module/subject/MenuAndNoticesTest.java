/*
 * Drives the stops screen's settings menu and the notice dialog that appears when the screen
 * opens. Each menu check opens the popup again through menuItem and then follows the toast, speech
 * or started activity that results. nextStarted and notices poll because those results come
 * asynchronously. The second test also checks that pressing the dialog's known button keeps the
 * notices from showing on a later open.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.main.WebActivity;
import cn.net.lanvador.blindservice.module.subject.widget.NoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuAndNoticesTest extends AppTest {

    private View menuItem(ScanActivity scan, int id) {
        // Clicks the settings entry on every call and takes the newest popup, so each item lookup
        // runs against a menu that is showing at that moment.
        shadowOf(scan).clickMenuItem(R.id.bd_menu_setting);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(id);
    }

    private NoticeDialog notices() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog, 3000));
        return (NoticeDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        // Peeks first so the wait does not use up the intent; the intent is taken off the queue
        // only once it is there.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 3000));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theMenuOpensAboutRecordsAndNotices() {
        ScanActivity scan = openScan();
        // The notice dialog shown on opening is dismissed before the menu is used.
        notices().dismiss();
        assertEquals(View.GONE, menuItem(scan, R.id.bd_instruction_test).getVisibility());
        assertEquals("1.0.0", ((TextView) menuItem(scan, R.id.bd_version_code)).getText().toString());

        menuItem(scan, R.id.bd_about_us).performClick();
        Intent about = nextStarted();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(IntentHelper.getOpenUrl(about).startsWith(server.origin() + "/daodaohtml/about.html?"));

        menuItem(scan, R.id.bd_query_subscribe_record).performClick();
        // With no subscription yet, the records item only shows and speaks the no-info message
        // instead of opening a page.
        assertTrue(waitFor(() -> scan.getString(R.string.bd_subscribe_toast_no_info).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(spoke(scan.getString(R.string.bd_subscribe_toast_no_info)));

        Line line = new Line();
        line.setLineId("202-0");
        Site site = new Site();
        site.setSiteMinor("1012");
        // Subscribes once through the repository and blocks for the first reply, so the records
        // page has exactly one entry to list.
        BlindDataRepository.instance().subjectBus(line, site).blockingFirst();
        menuItem(scan, R.id.bd_query_subscribe_record).performClick();
        Intent records = nextStarted();
        QuerySubscribeRecordActivity recordPage = Robolectric.buildActivity(QuerySubscribeRecordActivity.class, records).setup().get();
        assertEquals(recordPage.getTitle().toString(), recordPage.mToolbar.getTitle().toString());
        RecyclerView list = recordPage.vSubscribeRecordList;
        assertEquals(1, list.getAdapter().getItemCount());
        // The site was given only its minor 1012, so the name 科技园 shown in the row was filled in
        // by the app, not by this test.
        assertEquals("科技园", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.bd_subscribe_record_site)).getText().toString());

        menuItem(scan, R.id.bd_query_notice).performClick();
        Intent notices = nextStarted();
        assertTrue(IntentHelper.getOpenUrl(notices).startsWith(server.origin() + "/daodaobus/?"));
        assertTrue(IntentHelper.getOpenUrl(notices).endsWith("#/noticeList"));
    }

    @Test
    public void firstNoticesOpenTheirPagesAndCloseOnKnown() {
        openScan();
        NoticeDialog dialog = notices();
        RecyclerView list = dialog.findViewById(R.id.bd_notice_dialog_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicks the second notice; its page URL must carry id=2 and the detail route.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bd_notice_item).performClick();
        Intent detail = nextStarted();
        assertTrue(IntentHelper.getOpenUrl(detail).contains("id=2"));
        assertTrue(IntentHelper.getOpenUrl(detail).endsWith("#/noticeDetail"));

        openScan();
        notices().findViewById(R.id.bd_notice_dialog_known).performClick();
        // A condition that never holds makes waitFor a plain 500 ms pause, so the work started by
        // the known click can finish.
        waitFor(() -> false, 500);
        // Clears the recorded dialogs so the null check below sees only what the third open shows.
        ShadowDialog.reset();
        openScan();
        waitFor(() -> false, 1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
