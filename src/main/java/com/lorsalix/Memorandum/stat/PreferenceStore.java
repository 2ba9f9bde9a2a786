/*
 * Wraps the app's private "setting" SharedPreferences behind one process-wide instance for reading
 * and writing int and string values.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalix.Memorandum.app.AppMain;

public class PreferenceStore {
    /**
     * Set by the constructor, so getInstance returns the most recently constructed store, or null
     * before any is built.
     */
    private static PreferenceStore instance = null;

    private SharedPreferences preferences;

    public PreferenceStore() {
        instance = this;
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Needs init first: before init or after release, preferences is null and every get or put
     * throws NullPointerException. apply writes to disk asynchronously, but later reads see the
     * value at once.
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue){
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue){
        return preferences.getString(key,defValue);
    }

    /**
     * Repeat calls keep the first SharedPreferences, opened as private to this app.
     */
    public void init() {
        if (preferences == null) {
            preferences = AppMain.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
    }

    public void release() {
        if (preferences != null) {
            preferences = null;
        }
    }
}
