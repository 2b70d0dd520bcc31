/*
 * Gson maps each server reply onto this class. The code, message, sound and a raw data element are
 * filled by name. Success is decided only by the code string, and any other code is wrapped in a
 * ServiceException that carries the message and sound.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.data.ServiceException;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class Resp {


    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("sound")
    private String sound;
    @SerializedName("data")
    private JsonElement data;

    public boolean isOK() {
        // The constant comes first so that a null or missing code counts as not OK instead of
        // throwing.
        return "0000".equals(code);
    }

    @Nullable
    public ServiceException getException() {
        // Returns null on success, so callers must check isOK first or handle null.
        // NetObservableSource calls this only on the failure branch.
        if (isOK()) {
            return null;
        } else {
            return new ServiceException(code, message, sound);
        }
    }

    /**
     * The element is left unparsed so that each caller can pick its own target type and
     * deserializers.
     */
    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Resp{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", sound='" + sound + '\'' +
                ", data=" + data +
                '}';
    }
}
