/*
 * Builds a BusInfo from an object-shaped order reply. DeserializerHelper reads a Bus and a Stn out
 * of the same JSON object, and both are packed into one BusInfo that becomes the Data content.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.BusInfo;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Stn;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class OrderBusJsonDeserializer extends ApiDeserializer<BusInfo> {

    @Override
    protected void inflateContentJsonObject(Data<BusInfo> target, JsonObject jsonObject, Type type, JsonDeserializationContext context) {
        // Both helpers read from the same top-level object, so the bus and stop data sit side by
        // side in the reply rather than nested.
        Bus bus = DeserializerHelper.getBus(jsonObject);
        Stn stn = DeserializerHelper.getStn(jsonObject);
        BusInfo busInfo = new BusInfo();
        busInfo.setBus(bus);
        busInfo.setStn(stn);
        target.setContent(busInfo);
    }


    @Override
    protected void inflateContentJsonArray(Data<BusInfo> target, JsonArray jsonArray, Type type, JsonDeserializationContext context) {

    }
}
