/*
 * A process-wide singleton over one private SharedPreferences file. It stores boolean flags for
 * the privacy prompt and subscription, plus arbitrary objects serialized to JSON with fastjson
 * under caller-chosen keys. The public key constants are the names callers use with the bean
 * methods.
 */
package cn.net.lanvador.blindservice.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import cn.net.lanvador.blindservice.core.BaseApp;

import com.alibaba.fastjson.JSON;

public class Sp {
    /**
     * Created eagerly when the class loads, which also opens the preferences through BaseApp, so
     * the application object must exist before Sp is first touched.
     */
    private static final Sp ourInstance = new Sp();
    private SharedPreferences sharedPreferences = BaseApp.getThis().getSharedPreferences("bdConfig", Context.MODE_PRIVATE);


    /**
     * These keys are not used inside this class; callers pass them to putBeanByFastJson and
     * getBeanByFastJson.
     */
    public static final String WAITING_SITE = "waitingSite";
    public static final String TARGET_SITE = "targetSite";
    public static final String NEXT_SITE = "nextSite";
    public static final String STN = "stn";
    public static final String SELECTED_LINE = "selectedLine";
    private static final String SUBSCRIBE = "subscribe";
    private static final String SPLASH_PRIVACY = "splashPrivacy";

    public static Sp getInstance() {
        return ourInstance;
    }

    private Sp() {


    }

    public boolean getSplashPrivacy() {
        // Reads false until markSplashPrivacyShow has run once.
        return sharedPreferences.getBoolean(SPLASH_PRIVACY, false);
    }

    public void markSplashPrivacyShow() {
        // apply writes to disk in the background, while later reads in the same process already
        // see the new value.
        sharedPreferences.edit().putBoolean(SPLASH_PRIVACY, true).apply();
    }

    public boolean getSubscribe() {
        return sharedPreferences.getBoolean(SUBSCRIBE, false);
    }

    public void setSubscribe(boolean subscribe) {
        sharedPreferences.edit().putBoolean(SUBSCRIBE, subscribe).apply();
    }

    @SuppressLint("CommitPrefEdits")
    public void putBeanByFastJson(String key, Object bean) {
        // Replaces any earlier value under the key with the bean's JSON text.
        sharedPreferences.edit().putString(key, JSON.toJSONString(bean)).apply();
    }

    public <T> T getBeanByFastJson(String key, Class<T> tClass) {
        // The class passed in should match the type stored under the key, because fastjson maps
        // the JSON fields onto it by name.
        return JSON.parseObject(sharedPreferences.getString(key, ""), tClass);
    }
}
