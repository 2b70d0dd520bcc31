/*
 * Converts flat JSON objects from service responses into domain objects, with one static builder
 * per type, for the deserializers in this package. Each field is either required and read
 * directly, or optional and given a default when it is absent or JSON null, as checked by has.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.LineType;
import cn.net.lanvador.blindservice.data.Location;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

class DeserializerHelper {

  /** A field that is absent or holds JSON null takes its default. */
  private static boolean has(JsonObject object, String name) {
    return object.has(name) && !object.get(name).isJsonNull();
  }

  /**
   * near is required, and message is set only when present and not null. A Bus is attached only
   * when both the busNo and busMinor keys exist; otherwise the Stn has no bus.
   */
  public static Stn getStn(JsonObject jsonObject){
    Stn stn = new Stn();
    stn.setNear(jsonObject.get("near").getAsInt());

    if (has(jsonObject, "message")) {
      stn.setMessage(jsonObject.get("message").getAsString());
    }

    if (jsonObject.has("busNo") && jsonObject.has("busMinor")) {
      Bus bus = new Bus();
      bus.setBusNo(jsonObject.get("busNo").getAsString());
      bus.setBusMinor(jsonObject.get("busMinor").getAsString());
      stn.setBus(bus);
    }

    return stn;
  }

  public static @Nullable Bus getBus(JsonObject object){
    // Returns null when busMinor is an empty string, so an empty value means no bus rather than a
    // bus with a blank minor.
    JsonElement busMinor = object.getAsJsonPrimitive("busMinor");
    if (TextUtils.isEmpty(busMinor.getAsString())) {
      return null;
    } else {
      Bus bus = new Bus();
      bus.setBusMinor(busMinor.getAsString());
      return bus;
    }
  }

  public static Line getLine(JsonObject object) {
    Line line = new Line();
    line.setLineId(object.get("lineId").getAsString());
    line.setLineName(object.get("lineName").getAsString());
    // direction is read only when the key exists, otherwise Line keeps its own default; start and
    // end default to empty strings and loopLine to LineType.DEFAULT_LINE.
    if (object.has("direction")) {
      line.setDirection(object.get("direction").getAsInt());
    }
    line.setStart(has(object, "start") ? object.get("start").getAsString() : "");
    line.setEnd(has(object, "end") ? object.get("end").getAsString() : "");
    line.setLoopLine(has(object, "loopLine") ? object.get("loopLine").getAsInt() : LineType.DEFAULT_LINE);
    return line;
  }

  public static Site getSite(JsonObject object,Type type,JsonDeserializationContext context){
    Site site = new Site();
    site.setSiteId(object.get("siteId").getAsString());
    site.setSiteName(object.get("siteName").getAsString());
    site.setSiteMinor(object.get("siteMinor").getAsString());
    // The Location is deserialized from the same whole object through the Gson context, so its
    // fields sit beside the site fields rather than in a nested object.
    site.setLocation(context.deserialize(object, Location.class));

    return site;
  }

  public static SubscribeInfo getSubscribeInfo(JsonObject object){
    SubscribeInfo info = new SubscribeInfo();
    // orderTime falls back to the text 0; the other four fields are required.
    info.setOrderTime(has(object, "orderTime") ? object.get("orderTime").getAsString() : "0");
    info.setSiteName(object.get("siteName").getAsString());
    info.setLineName(object.get("lineName").getAsString());
    info.setStart(object.get("start").getAsString());
    info.setEnd(object.get("end").getAsString());
    return info;
  }

  public static NoticeInfo getNoticeInfo(JsonObject object){
    NoticeInfo noticeinfo = new NoticeInfo();
    noticeinfo.setId(object.get("id").getAsInt());
    // title and context fall back to fixed placeholder texts and readStatus to 0; id, isTop,
    // firstpageFg and createTime are required.
    noticeinfo.setTitle(has(object, "title") ? object
            .get("title").getAsString() : "无标题");
    noticeinfo.setContext(has(object, "context") ? object.get("context").getAsString() : "无内容");
    noticeinfo.setReadStatus(has(object, "readStatus") ? object.get("readStatus").getAsInt() : 0);
    noticeinfo.setIsTop(object.get("isTop").getAsInt());
    noticeinfo.setFirstpageFg(object.get("firstpageFg").getAsInt());
    noticeinfo.setCreateTime(object.get("createTime").getAsString());
    return noticeinfo;
  }
}
