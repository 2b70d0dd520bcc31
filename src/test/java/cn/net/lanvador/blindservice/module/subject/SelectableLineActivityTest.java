/*
 * Tests the screen that lists the lines serving one stop. It covers the arrival texts, the
 * periodic refresh, favourite lines kept at the top across openings, and narrowing the list by a
 * destination typed in the search box. openLines builds the screen from a Site that holds only a
 * minor and a name. rows() compares line names in order and returns false while the list is short
 * or not yet laid out, so waitFor can keep polling it.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.module.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SelectableLineActivityTest extends AppTest {

    private SelectableLineActivity openLines(String minor, String name) {
        Site site = new Site();
        site.setSiteMinor(minor);
        site.setSiteName(name);
        Intent intent = new Intent(app, SelectableLineActivity.class);
        IntentHelper.setWaitingSite(intent, site);
        return Robolectric.buildActivity(SelectableLineActivity.class, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private boolean rows(RecyclerView list, String... lineNames) {
        // A null first holder means the rows are not bound yet, and reading their text then would
        // throw.
        if (list.getAdapter().getItemCount() != lineNames.length || list.findViewHolderForAdapterPosition(0) == null) {
            return false;
        }
        for (int i = 0; i < lineNames.length; i++) {
            if (!text(list, i, R.id.bd_line_name).equals(lineNames[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void linesAtAStopRefreshAndKeepFavouritesFirst() {
        SelectableLineActivity lines = openLines("1003", "市政府");
        RecyclerView list = lines.vList;
        // Without favourites, the two lines come in the order 101路 then 202路.
        assertTrue(waitFor(() -> rows(list, "101路", "202路"), 3000));
        assertEquals("开往体育中心", text(list, 0, R.id.bd_line_to));
        assertEquals("还有2站", text(list, 0, R.id.bd_nearest_bus));
        assertEquals("即将进站", text(list, 1, R.id.bd_nearest_bus));

        // Ten minutes on, every bus is a stop further; the 15 s refresh shows it.
        server.advance(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // 101路 was two stops away before the jump and is now arriving.
        assertTrue(waitFor(() -> text(list, 0, R.id.bd_nearest_bus).equals("即将进站"), 3000));

        // Marking 202路 as a favourite asks for confirmation first; accepting moves it to the top.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bd_prefer_line).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> rows(list, "202路", "101路"), 3000));

        // A new screen for the same stop still lists 202路 first, so the favourite lasts beyond one
        // screen.
        SelectableLineActivity again = openLines("1003", "市政府");
        assertTrue(waitFor(() -> rows(again.vList, "202路", "101路"), 3000));
        View prefer = again.vList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bd_prefer_line);
        // A favourite's button carries the delete description and a plain line's the add one; the
        // accessibility text tells the two states apart.
        assertEquals(again.getString(R.string.bd_prefer_icon_delete), prefer.getContentDescription());
        prefer.performClick();
        // Removing a favourite needs no dialog, and the toast shows at once.
        assertEquals(again.getString(R.string.bd_prefer_delete_success_visible), ShadowToast.getTextOfLatestToast());
        SelectableLineActivity third = openLines("1003", "市政府");
        // With the favourite gone, the default order returns.
        assertTrue(waitFor(() -> rows(third.vList, "101路", "202路"), 3000));
        assertEquals(again.getString(R.string.bd_prefer_icon_add), third.vList.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.bd_prefer_line).getContentDescription());

        // Row 1 is 202路 again; its subject intent carries the line, the waiting stop, the next
        // stop 1012 and an arrival state.
        third.vList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent subject = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("202-0", IntentHelper.getLine(subject).getLineId());
        assertEquals("1003", IntentHelper.getWaitingSite(subject).getSiteMinor());
        assertEquals("1012", IntentHelper.getNextSite(subject).getSiteMinor());
        assertEquals(Stn.ARRIVAL, IntentHelper.getStn(subject).getNear());
    }

    @Test
    public void aDestinationNarrowsTheLines() {
        SelectableLineActivity lines = openLines("1003", "市政府");
        assertTrue(waitFor(() -> rows(lines.vList, "101路", "202路"), 3000));
        // Typing 图 hides the line list and offers matching stations instead.
        lines.vSearchStation.setText("图");
        RecyclerView results = lines.vStationResult;
        assertTrue(waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1
                && results.findViewHolderForAdapterPosition(0) != null, 3000));
        assertEquals(View.GONE, lines.vListLayout.getVisibility());
        assertEquals("图书馆", text(results, 0, R.id.bd_station_name));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a station fills the box with its name and brings back the line list, narrowed
        // here to 101路.
        assertEquals("图书馆", lines.vSearchStation.getText().toString());
        assertTrue(waitFor(() -> lines.vListLayout.getVisibility() == View.VISIBLE && rows(lines.vList, "101路"), 3000));

        // Closing the search restores both lines.
        lines.findViewById(R.id.bd_search_close).performClick();
        assertTrue(waitFor(() -> rows(lines.vList, "101路", "202路"), 3000));
    }
}
