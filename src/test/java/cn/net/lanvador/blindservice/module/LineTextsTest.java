/*
 * Pins down the text and order users get from line data. It checks how
 * SelectableLineAdapter.processBeforeNotify orders rows, the line texts from LineUtils, and the
 * StnUtils texts for waiting, subscribed and riding states. The Robolectric application context
 * supplies the string resources.
 */
package cn.net.lanvador.blindservice.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.RtInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.module.subject.SelectableLineAdapter;
import cn.net.lanvador.blindservice.util.AppText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineTextsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id and createTime are set, since the ordering and text checks need nothing else.
     */
    private static Line line(String id, long createTime) {
        Line line = new Line();
        line.setLineId(id);
        line.setCreateTime(createTime);
        return line;
    }

    @Test
    public void favouritesComeFirstNewestFirstOthersKeepTheirOrder() {
        List<RtInfo> rows = new ArrayList<>();
        // Rows with a non-zero createTime go first, newest first: b (500) then d (200). The zero
        // rows a and c follow in their input order, giving b, d, a, c.
        for (Line line : Arrays.asList(line("a", 0), line("b", 500), line("c", 0), line("d", 200))) {
            RtInfo info = new RtInfo();
            info.setLine(line);
            rows.add(info);
        }
        // The adapter gets null and processBeforeNotify is called directly. It reorders the given
        // list in place, as the loop below reads rows back from it.
        new SelectableLineAdapter(null).processBeforeNotify(rows);
        List<String> order = new ArrayList<>();
        for (RtInfo info : rows) {
            order.add(info.getLine().getLineId());
        }
        assertEquals(Arrays.asList("b", "d", "a", "c"), order);
    }

    @Test
    public void lineTextsFollowLoopAndEnds() {
        Line line = line("1", 0);
        line.setLineName("101");
        line.setStart("火车站");
        line.setEnd("体育中心");
        // With loopLine 1, getLineInfoGoTo gives "开往" plus the end stop.
        line.setLoopLine(1);
        assertEquals("101路", LineUtils.getLineName(context, line));
        assertEquals("火车站 - 体育中心", LineUtils.getLineInfo(context, line));
        assertEquals("开往体育中心", LineUtils.getLineInfoGoTo(context, line));
        // With loopLine 0 it gives start - end with the loop suffix. Once start is emptied,
        // getLineInfo gives only "环线".
        line.setLoopLine(0);
        assertEquals("火车站 - 体育中心（环线）", LineUtils.getLineInfoGoTo(context, line));
        line.setStart("");
        assertEquals("环线", LineUtils.getLineInfo(context, line));
    }

    /**
     * Every Stn carries the message "服务暂停", so only a state that shows the message (near -9 in the
     * table) should produce that text.
     */
    private static Stn stn(int near) {
        Stn stn = new Stn();
        stn.setNear(near);
        stn.setMessage("服务暂停");
        return stn;
    }

    @Test
    public void stnTextsFollowTheState() {
        // A null Stn yields an AppText whose visible text is null.
        assertNull(StnUtils.getSubscribeStnText(context, null).getVisible());
        // Each row holds the near value, the visible text and the reminder text. A positive near
        // counts stops: 3 gives "还有3站" and "最近一辆车还有3站".
        String[][] expected = {{"-2", "暂无车辆", "暂无车辆"}, {"-1", "已到站", "车辆已到站"},
                {"0", "即将进站", "车辆即将进站"}, {"-9", "服务暂停", "服务暂停"}, {"3", "还有3站", "最近一辆车还有3站"}};
        for (String[] row : expected) {
            AppText text = StnUtils.getSubscribeStnText(context, stn(Integer.parseInt(row[0])));
            assertEquals(row[1], text.getVisible());
            assertEquals(row[2], text.getRemind());
        }
        // Unlike the subscribe text, the subscribed text for PAST has no visible part.
        assertNull(StnUtils.getSubscribedStnText(context, stn(Stn.PAST)).getVisible());

        Site dest = new Site();
        dest.setSiteName("图书馆");
        // Reaching the end stop and a plain count without a destination both work with a null
        // site. With PAST, APPROACHING or a count and a destination given, the text uses the
        // destination name, e.g. near 2 gives "距离图书馆还有2站".
        assertEquals("已到达终点站", StnUtils.getRidingStnText(context, stn(Stn.ARRIVAL_DESTINATION), null).getVisible());
        assertEquals("已上车，请选择目的地", StnUtils.getRidingStnText(context, stn(4), null).getVisible());
        assertEquals("车辆已驶过本站", StnUtils.getRidingStnText(context, stn(Stn.PAST), dest).getVisible());
        assertEquals("即将到达图书馆", StnUtils.getRidingStnText(context, stn(Stn.APPROACHING), dest).getVisible());
        AppText coming = StnUtils.getRidingStnText(context, stn(2), dest);
        assertEquals("距离图书馆还有2站", coming.getVisible());
        assertEquals("距离图书馆还有2站，请耐心乘坐", coming.getRemind());
    }
}
