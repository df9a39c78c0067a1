package com.dravitro.record.step.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. A value is read back with the type of the default that is passed.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "sport_record";
    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Android keeps one SharedPreferences per file, so each wrapper sees the same values. */
    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public void setParam(String key, Object object) {
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof Integer) editor.putInt(key, (Integer) object);
        else if (object instanceof Boolean) editor.putBoolean(key, (Boolean) object);
        else if (object instanceof Float) editor.putFloat(key, (Float) object);
        else if (object instanceof Long) editor.putLong(key, (Long) object);
        else editor.putString(key, object == null ? null : object.toString());
        editor.apply();
    }

    public Object getParam(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) return preferences.getInt(key, (Integer) defaultObject);
        if (defaultObject instanceof Boolean) return preferences.getBoolean(key, (Boolean) defaultObject);
        if (defaultObject instanceof Float) return preferences.getFloat(key, (Float) defaultObject);
        if (defaultObject instanceof Long) return preferences.getLong(key, (Long) defaultObject);
        return preferences.getString(key, (String) defaultObject);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
