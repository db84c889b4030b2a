/*
 * Static accessors over one private SharedPreferences file. Each data set n has a boolean under
 * "set" plus n. setStored only ever writes it as true, and the four hasPermission methods read
 * sets 1 to 4. Writes use apply, so readers see them at once while the disk write happens later.
 */
package com.pelnerex.mcqnotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps across starts which of the four data sets are stored, and the note pages' night mode and
 * text size (a percentage of the normal size).
 */
public class DownloadUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("download", Context.MODE_PRIVATE);
    }

    private static boolean isStored(Context context, int set) {
        // An unset key reads as false, so a set counts as stored only after setStored ran for it.
        return preferences(context).getBoolean("set" + set, false);
    }

    public static void setStored(Context context, int set) {
        preferences(context).edit().putBoolean("set" + set, true).apply();
    }

    public static boolean hasPermissionOne(Context context) {
        return isStored(context, 1);
    }

    public static boolean hasPermissionTwo(Context context) {
        return isStored(context, 2);
    }

    public static boolean hasPermissionThree(Context context) {
        return isStored(context, 3);
    }

    public static boolean hasPermissionFour(Context context) {
        return isStored(context, 4);
    }

    public static boolean isNightMode(Context context) {
        return preferences(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        preferences(context).edit().putBoolean("night_mode", nightMode).apply();
    }

    public static int getTextSize(Context context) {
        // 100 is returned until a size is saved, meaning the normal text size.
        return preferences(context).getInt("text_size", 100);
    }

    public static void setTextSize(Context context, int textSize) {
        preferences(context).edit().putInt("text_size", textSize).apply();
    }
}
