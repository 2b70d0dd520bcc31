package com.github.calnotia.android.unique;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation of the app: made once at random and kept in its preferences.
 */
public class Unique {

    private static final String PREFS = "unique";
    private static final String KEY = "unique_id";

    private final SharedPreferences mPrefs;

    public Unique(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUniqueId() {
        String id = mPrefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPrefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
