/*
 * Builds the site list from an API reply whose content is a JSON object. The "sites" array is
 * passed back to Gson's context as List<Site>, so any Site adapter registered on that Gson builds
 * each element.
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

public class GetSitesJsonDeserializer extends ApiDeserializer<List<Site>> {
    @Override
    protected void inflateContentJsonObject(Data<List<Site>> target, JsonObject jsonObject, Type type, JsonDeserializationContext context) {
        // If the "sites" key is missing, getAsJsonArray returns null and the context turns that
        // into a null list, not an empty one. A value that is not an array makes the cast inside
        // getAsJsonArray throw.
        List<Site> sites = context.deserialize(jsonObject.getAsJsonArray("sites"),new TypeToken<List<Site>>(){}.getType());
        target.setContent(sites);
    }

    @Override
    protected void inflateContentJsonArray(Data<List<Site>> target, JsonArray jsonArray, Type type, JsonDeserializationContext context) {

    }
}
