/*
 * Fills Data with the sites near the user from an object-shaped reply. It reads the "sites" array
 * and lets the Gson context build each Site, so a registered Site adapter shapes the result.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Site;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NearSiteJsonDeserializer extends ApiDeserializer<List<Site>> {

    @Override
    protected void inflateContentJsonObject(Data<List<Site>> target, JsonObject jsonObject, Type type, JsonDeserializationContext context) {
        // A missing "sites" key gives a null content rather than an empty list. The TypeToken
        // subclass keeps the List<Site> element type for Gson.
        List<Site> sites = context.deserialize(jsonObject.getAsJsonArray("sites"),new TypeToken<List<Site>>(){}.getType());
        target.setContent(sites);
    }

    @Override
    protected void inflateContentJsonArray(Data<List<Site>> target, JsonArray jsonArray, Type type, JsonDeserializationContext context) {

    }
}
