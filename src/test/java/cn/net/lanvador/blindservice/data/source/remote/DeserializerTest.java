/*
 * Checks that JSON nulls in server payloads come out as the app's defaults. It covers two paths: a
 * line list parsed by Gson with GetLineJsonDeserializer registered for Data, and a notice object
 * handed straight to DeserializerHelper.getNoticeInfo.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.RtInfo;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeserializerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void fieldsHoldingJsonNullTakeTheirDefaults() {
        // The adapter is registered on the raw Data class, so Gson passes the whole payload to
        // GetLineJsonDeserializer. The result is cast to Data<List<RtInfo>> without a check, which
        // is why the warning is suppressed.
        Data<List<RtInfo>> lines = new GsonBuilder().registerTypeAdapter(Data.class, new GetLineJsonDeserializer()).create()
                .fromJson("{\"sound\":null,\"lines\":[{\"lineId\":\"101-0\",\"lineName\":\"101\",\"start\":null,\"end\":null,"
                        + "\"loopLine\":null,\"near\":3,\"message\":null,\"target\":\"体育中心\",\"siteId\":\"4\","
                        + "\"siteName\":\"市政府\",\"siteMinor\":\"1003\"}]}", Data.class);
        assertNull(lines.getSound());
        Line line = lines.getContent().get(0).getLine();
        // A null start becomes an empty string, but a null message at the check below stays null.
        assertEquals("", line.getStart());
        // A null loopLine becomes 1, the value LineTextsTest shows giving the "开往" text rather
        // than the loop text.
        assertEquals(1, line.getLoopLine());
        assertNull(lines.getContent().get(0).getStn().getMessage());

        // A null title falls back to "无标题".
        assertEquals("无标题", DeserializerHelper.getNoticeInfo(JsonParser.parseString("{\"id\":1,\"title\":null,\"context\":null,"
                + "\"readStatus\":null,\"isTop\":0,\"firstpageFg\":1,\"createTime\":\"2026-12-01\"}").getAsJsonObject()).getTitle());
    }
}
