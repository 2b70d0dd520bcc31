/*
 * Gson adapter for a single Site that hands the whole job to DeserializerHelper.getSite, passing
 * on the type and context.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Site;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SiteJsonDeserializer implements JsonDeserializer<Site> {
    @Override
    public Site deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, for example when a site
        // arrives as an array or a primitive.
        return DeserializerHelper.getSite(json.getAsJsonObject(), typeOfT, context);
    }
}
