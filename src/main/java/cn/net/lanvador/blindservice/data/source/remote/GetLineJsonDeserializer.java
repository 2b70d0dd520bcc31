/*
 * Parses a getLines response object into a list of RtInfo, one per entry of its lines array. Each
 * entry combines the line, its arrival status, the target name and the next site, all read from
 * that one flat entry.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.RtInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetLineJsonDeserializer extends ApiDeserializer<List<RtInfo>> {

  @Override
  protected void inflateContentJsonObject(Data<List<RtInfo>> data, JsonObject jsonObject,
      Type type, JsonDeserializationContext context) {
    // The list keeps the order of the lines array.
    JsonArray linesArray = jsonObject.getAsJsonArray("lines");
    List<RtInfo> list = new ArrayList<>();
    for (int i = 0; i < linesArray.size(); i++) {
      JsonObject object = linesArray.get(i).getAsJsonObject();
      Line line = DeserializerHelper.getLine(object);

      Stn stn = DeserializerHelper.getStn(object);
      Site target = new Site();
      target.setSiteName(object.get("target").getAsString());

      // The next site and the Stn share the entry's fields with the line, so one entry must carry
      // all of them.
      Site next = DeserializerHelper.getSite(object, type, context);

      RtInfo info = new RtInfo();
      info.setLine(line);
      info.setTarget(target);
      info.setStn(stn);
      info.setNext(next);
      list.add(info);
    }
    data.setContent(list);
  }

  /**
   * An array body sets no content.
   */
  @Override
  protected void inflateContentJsonArray(Data<List<RtInfo>> data, JsonArray jsonArray, Type type,
      JsonDeserializationContext context) {

  }
}
