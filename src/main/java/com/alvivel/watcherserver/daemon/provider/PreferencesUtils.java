/*
 * Static helpers read and write single typed values in a named SharedPreferences file opened in
 * private mode. Each write opens an editor, makes one change and calls commit, which writes
 * synchronously and returns whether it succeeded. Reads without a default return null for strings,
 * -1 for numbers and false for booleans, so a stored -1 or false looks the same as a missing key.
 * getEditor returns an uncommitted editor for batching several changes.
 */
package com.alvivel.watcherserver.daemon.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesUtils {

    /**
     * The file is looked up by name on every call. commit blocks the calling thread until the
     * write is done.
     */
    public static boolean putString(Context context, String fileName, String key,
                                    String values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, values);
        return editor.commit();
    }


    /**
     * Removing a key that is absent still commits and returns the commit result.
     */
    public static boolean remove(Context context, String fileName, String key){
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static String getString(Context context, String fileName, String key) {
        // The default is null, so callers must null-check the result.
        return getString(context, fileName, key, null);
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return preferences.getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String fileName, String key, int values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key, values);
        return editor.commit();
    }

    public static int getInt(Context context, String fileName, String key) {
        // The default is -1: a key never written and a key storing -1 both return -1.
        return getInt(context, fileName, key, -1);
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String fileName, String key, long values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong(key, values);
        return editor.commit();
    }

    public static long getLong(Context context, String fileName, String key) {
        // The int literal -1 widens to -1L.
        return getLong(context, fileName, key, -1);
    }

    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String fileName, String key, float values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE
        );
        Editor editor = preferences.edit();
        editor.putFloat(key, values);
        return editor.commit();
    }

    /**
     * The caller owns this editor; its changes are lost unless commit or apply is called.
     */
    public static Editor getEditor(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return preferences.edit();
    }

    public static float getFloat(Context context, String fileName, String key) {
        // The int literal -1 widens to -1.0f.
        return getFloat(context, fileName, key, -1);
    }

    public static float getFloat(Context context, String fileName, String key, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return preferences.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String fileName, String key,
                                     boolean values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(key, values);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        // The default is false, so a missing key reads the same as a stored false.
        return getBoolean(context, fileName, key, false);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }
}
