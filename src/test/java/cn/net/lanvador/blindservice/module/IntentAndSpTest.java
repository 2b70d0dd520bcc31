/*
 * Round-trips the app's beans through two stores and checks that nothing is lost. One store is an
 * Intent filled through IntentHelper, then written to a Parcel and rebuilt. The other is Sp,
 * written with putBeanByFastJson and read back by class. line() and site() build new objects on
 * each call, so the expected values never share an instance with what was stored.
 */
package cn.net.lanvador.blindservice.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;

import org.junit.Test;

import java.util.Collections;

public class IntentAndSpTest extends AppTest {

    /**
     * Sets each field that assertSameLine compares, so any field dropped in transit fails the
     * test.
     */
    private static Line line() {
        Line line = new Line();
        line.set_id(5L);
        line.setLineId("101-0");
        line.setLineName("101");
        line.setDirection(1);
        line.setStart("火车站");
        line.setEnd("体育中心");
        line.setLoopLine(0);
        line.setCreateTime(1234L);
        return line;
    }

    private static Site site() {
        Site site = new Site();
        site.setSiteId("S3");
        site.setSiteName("市政府");
        site.setSiteMinor("1003");
        return site;
    }

    /**
     * Compares the eight fields one at a time, so a single lost field fails on its own assertion.
     */
    private static void assertSameLine(Line expected, Line actual) {
        assertEquals(expected.get_id(), actual.get_id());
        assertEquals(expected.getLineId(), actual.getLineId());
        assertEquals(expected.getLineName(), actual.getLineName());
        assertEquals(expected.getDirection(), actual.getDirection());
        assertEquals(expected.getStart(), actual.getStart());
        assertEquals(expected.getEnd(), actual.getEnd());
        assertEquals(expected.getLoopLine(), actual.getLoopLine());
        assertEquals(expected.getCreateTime(), actual.getCreateTime());
    }

    @Test
    public void beansSurviveAParcelledIntent() {
        Intent intent = new Intent();
        IntentHelper.setLine(intent, line());
        IntentHelper.setWaitingSite(intent, site());
        Stn stn = new Stn();
        stn.setNear(3);
        IntentHelper.setStn(intent, stn);
        SubscribeInfo record = new SubscribeInfo();
        record.setOrderTime("2026-12-18 08:00");
        record.setSiteName("市政府");
        record.setLineName("101");
        record.setEnd("体育中心");
        IntentHelper.setSubscribeRecord(intent, new java.util.ArrayList<>(Collections.singletonList(record)));

        // Writing the Intent to a Parcel and rebuilding it through Intent.CREATOR makes the extras
        // go through parcelling rather than staying as in-memory objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);

        assertSameLine(line(), IntentHelper.getLine(copy));
        assertEquals("市政府", IntentHelper.getWaitingSite(copy).getSiteName());
        assertEquals("1003", IntentHelper.getWaitingSite(copy).getSiteMinor());
        assertEquals("S3", IntentHelper.getWaitingSite(copy).getSiteId());
        // No next site was stored, so the getter must give null for the missing extra.
        assertNull(IntentHelper.getNextSite(copy));
        assertEquals(3, IntentHelper.getStn(copy).getNear());
        SubscribeInfo back = IntentHelper.getSubscribeRecord(copy).get(0);
        assertEquals("2026-12-18 08:00", back.getOrderTime());
        assertEquals("101", back.getLineName());
        assertEquals("体育中心", back.getEnd());
    }

    @Test
    public void savedBeansComeBackFromSp() {
        // Sp is used through its singleton. The three keys are written here, while NEXT_SITE is
        // never written and must read back as null.
        Sp.getInstance().putBeanByFastJson(Sp.SELECTED_LINE, line());
        Sp.getInstance().putBeanByFastJson(Sp.WAITING_SITE, site());
        Stn stn = new Stn();
        stn.setNear(Stn.APPROACHING);
        Sp.getInstance().putBeanByFastJson(Sp.STN, stn);

        assertSameLine(line(), Sp.getInstance().getBeanByFastJson(Sp.SELECTED_LINE, Line.class));
        assertEquals("1003", Sp.getInstance().getBeanByFastJson(Sp.WAITING_SITE, Site.class).getSiteMinor());
        assertEquals(Stn.APPROACHING, Sp.getInstance().getBeanByFastJson(Sp.STN, Stn.class).getNear());
        assertNull(Sp.getInstance().getBeanByFastJson(Sp.NEXT_SITE, Site.class));
    }
}
