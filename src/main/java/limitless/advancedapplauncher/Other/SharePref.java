/*
 * Static wrappers around one private SharedPreferences file named by Constant.SharePrefName. Each
 * getter returns the given default when the key is missing. Each setter commits with apply, so the
 * change shows to later reads at once and is written to disk in the background.
 */
package limitless.advancedapplauncher.Other;

import android.content.Context;

public class SharePref {

    public static void insertInt(Context context, String key, int value) {
        context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Throws ClassCastException if the key was stored as another type, for example a string
     * written under the same key.
     */
    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }


    public static void insertString(Context context, String key, String value) {
        context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).getString(key, defValue);
    }


    public static void insertBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(Constant.SharePrefName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }


}
