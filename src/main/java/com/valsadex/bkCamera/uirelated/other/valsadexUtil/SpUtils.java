/*
 * Reads and writes int and boolean settings in the app's private preferences file
 * "camera_settings". Each put is applied with apply(), so later reads through the same
 * SharedPreferences see the new value at once while the disk write happens in the background.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's stored settings. */
public class SpUtils {
    private final SharedPreferences sp;

    public SpUtils(Context context) {
        sp = context.getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) { return sp.getInt(key, defValue); }

    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }

    public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
}
