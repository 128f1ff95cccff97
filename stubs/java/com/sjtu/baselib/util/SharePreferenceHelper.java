// Stand-in for the preferences helper of the com.sjtu base library (not served by any registry):
// strings and objects (as JSON, keyed by their class) in the app's SharedPreferences.
package com.sjtu.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharePreferenceHelper {
    private static final String FILE = "share_preference_helper";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static <T> T getObject(Context context, Class<T> cls) {
        String json = prefs(context).getString(cls.getName(), null);
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public static void saveObject(Context context, Object object) {
        prefs(context).edit().putString(object.getClass().getName(), GSON.toJson(object)).commit();
    }
}
