/*
 * An RxJava flatMap step that turns a Resp into a stream of Data<T>. A successful reply's "data"
 * element is parsed with a Gson built from the registered deserializers, and a failed one becomes
 * an error stream.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import cn.net.lanvador.blindservice.data.Data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class NetObservableSource<T> implements Function<Resp,ObservableSource<Data<T>>> {

    private GsonBuilder mGsonBuilder = new GsonBuilder();

    @Override
    public ObservableSource<Data<T>> apply(Resp resp) throws Exception {
        if (resp.isOK()) {
            JsonElement data = resp.getData();
            // A new Gson is created from the builder on each call, so deserializers added later
            // apply to later replies. The result is emitted once and the stream completes.
            return Observable.just(mGsonBuilder.create().<Data<T>>fromJson(data, new TypeToken<Data<T>>(){}.getType()));
        } else {
            // Resp.getException is non-null here because isOK was false.
            return Observable.error(resp.getException());
        }
    }

    /**
     * Registers an adapter for one type and returns this instance, so calls can be chained before
     * the source is given to flatMap.
     */
    public NetObservableSource<T> addJsonDeserializer(Type type, JsonDeserializer deserializer) {
        mGsonBuilder.registerTypeAdapter(type,deserializer);

        return NetObservableSource.this;
    }

}
