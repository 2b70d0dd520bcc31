/*
 * Follows a rider's search from a typed line number, to the stops of that line, and then to
 * subscribing at one of them. shown() holds only when the list is visible, has the expected count
 * and its first row is laid out, so the row lookups at position 0 that follow find a holder.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.module.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchLineActivityTest extends AppTest {

    private static boolean shown(RecyclerView list, int count) {
        return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(0) != null;
    }

    @Test
    public void aLineFoundByNameLeadsThroughItsStopsToSubscribing() {
        SearchLineActivity search = Robolectric.buildActivity(SearchLineActivity.class).setup().get();
        // A box emptied while its query is out stays empty.
        search.vSearchContent.setText("20");
        search.vSearchContent.setText("");
        // Pauses 500 ms so that any reply to the abandoned query has time to arrive before the
        // count is checked.
        waitFor(() -> false, 500);
        assertEquals(0, search.vResult.getAdapter().getItemCount());

        search.vSearchContent.setText("9");
        // A query with no match shows the empty view.
        assertTrue(waitFor(() -> search.vEmpty.getVisibility() == View.VISIBLE, 3000));

        search.vSearchContent.setText("20");
        assertTrue(waitFor(() -> shown(search.vResult, 1), 3000));
        search.vResult.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent stopsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("202-0", IntentHelper.getLine(stopsIntent).getLineId());

        SearchSelectSiteActivity stops = Robolectric.buildActivity(SearchSelectSiteActivity.class, stopsIntent).setup().get();
        // The header shows the line name, with 环线 in the destination field.
        assertEquals("202路", stops.vLineName.getText().toString());
        assertEquals("环线", stops.vLineTo.getText().toString());
        assertTrue(waitFor(() -> shown(stops.vResult, 4), 3000));
        assertEquals("市政府", ((TextView) stops.vResult.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.bd_site_name)).getText().toString());

        stops.vResult.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent subject = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        // The intent carries both the chosen stop and a next stop, and the subscribe screen
        // receives them together.
        assertEquals("1003", IntentHelper.getWaitingSite(subject).getSiteMinor());
        assertEquals("1012", IntentHelper.getNextSite(subject).getSiteMinor());
    }
}
