/*
 * Holds string key-value parameters that can be chained, copied to and from maps, cloned and
 * passed in a Parcel. Copies made through getMap or clone are fresh HashMaps, so a caller's
 * changes to them do not reach this instance.
 */
package cn.net.lanvador.blindservice.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 可选参数
 */

public final class OptionalParam implements Parcelable, Cloneable {

    private HashMap<String, String> params = new HashMap<>();

    public OptionalParam() {
        // ignore
    }

    /**
     * The value is stored as given, unlike put, which turns it into text.
     */
    public OptionalParam(String key, String value) {
        this.params.put(key, value);
    }

    public OptionalParam(@Nullable Map<String, String> params) {
        copyFrom(params);
    }

    public OptionalParam(@Nullable OptionalParam param) {
        copyFrom(param);
    }

    public OptionalParam put(String key, Object value) {
        // String.valueOf turns a null value into the text "null" and a number into its decimal
        // text, e.g. 5 becomes "5".
        this.params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns null when the key is absent.
     */
    public Object get(String key) {
        return params.get(key);
    }

    public OptionalParam copyTo(@Nullable Map<String, String> dst) {
        if (null == dst) return this;
        dst.putAll(params);
        return this;
    }

    public OptionalParam copyFrom(@Nullable Map<String, String> src) {
        if (null == src) return this;
        this.params.putAll(src);
        return this;
    }

    public OptionalParam copyFrom(@Nullable OptionalParam p) {
        if (null == p) return this;
        // Goes through getMap, so the source's map is copied rather than shared.
        return copyFrom(p.getMap());
    }

    public Map<String, String> getMap() {
        Map<String, String> ret = new HashMap<>();
        ret.putAll(params);
        return ret;
    }

    @Override
    public OptionalParam clone() {
        return new OptionalParam(getMap());
    }

    protected OptionalParam(Parcel in) {
        // Reads back the HashMap that writeToParcel wrote as a Serializable, so the two methods
        // must keep the same type.
        params = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<OptionalParam> CREATOR = new Creator<OptionalParam>() {
        @Override
        public OptionalParam createFromParcel(Parcel in) {
            return new OptionalParam(in);
        }

        @Override
        public OptionalParam[] newArray(int size) {
            return new OptionalParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(params);
    }
}
