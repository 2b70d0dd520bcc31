/*
 * Turns one JSON response body into a Data wrapper: the shared sound field is read here, and the
 * payload goes to a subclass hook chosen by whether the body is an array or an object.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Subclasses implement only the hook for the shape their endpoint returns and may leave the other
 * empty, in which case no content is set.
 */
public abstract class ApiDeserializer<T> implements JsonDeserializer<Data<T>> {

  protected abstract void inflateContentJsonObject(Data<T> data, JsonObject jsonObject, Type type,
      JsonDeserializationContext context);

  protected abstract void inflateContentJsonArray(Data<T> data, JsonArray jsonArray, Type type,
      JsonDeserializationContext context);

  @Override
  public Data<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {

    // A body that is neither array nor object, such as a JSON primitive or null, returns this Data
    // untouched.
    Data<T> data = new Data<>();
    /**
     * 如果返回是数组
     */
    if (json instanceof JsonArray) {
      JsonArray jsonArray = json.getAsJsonArray();
      inflateContentJsonArray(data, jsonArray, typeOfT, context);
    }
    /**
     * 如果返回的是对象
     */
    else if (json instanceof JsonObject) {
      JsonObject jsonObject = json.getAsJsonObject();

      // sound is read only from object bodies; an absent key or JSON null leaves it unset.
      JsonElement sound = jsonObject.get("sound");
      if (sound != null && !sound.isJsonNull()) {
        data.setSound(sound.getAsString());
      }
      inflateContentJsonObject(data, jsonObject, typeOfT, context);
    }
    return data;
  }
}
