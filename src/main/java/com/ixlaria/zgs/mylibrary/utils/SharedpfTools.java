/*
 * Wraps the app's single private preferences file and picks the typed getter or setter from the
 * runtime type of the default or value. Each getInstance builds a new wrapper over the same file,
 * always opened through the application context whatever context is passed.
 */
package com.ixlaria.zgs.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe: 本地存储, one preferences file for the whole app. Values are String, Boolean, Integer,
 * Long or Float; get returns the type of its default.
 */
public class SharedpfTools {

    private static final String FILE_NAME = "zgs_config";

    private SharedPreferences sp;

    private SharedpfTools(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedpfTools getInstance(Context context) {
        return new SharedpfTools(context);
    }

    /**
     * The default's type picks the read: get("session", "") reads a String, and get("first_login",
     * false) reads a Boolean. A null default falls through to getString. The stored value must
     * have that same type, or SharedPreferences throws ClassCastException.
     */
    public Object get(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Any other type is stored as its String.valueOf.
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // A Double 1.5 is stored as the text "1.5" and null as "null", so these read back only
            // with a String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes the file in the background, so a get right after
        // this already sees the value.
        editor.apply();
    }

    /**
     * Removes every key of the file, the saved "session" included.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
