/*
 * Keeps the time of the last update check and the last server answer in a separate preferences
 * file, um_update_info, apart from the file SharedPreferencesUtil uses. Each method reopens that
 * file by name instead of caching a handle, and the writes use apply().
 */
package com.cy.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本类用于在更新SDK里面保存一些信息.
 */

public class UmengUpdateSharePreferences {
    private final static String KEY_LAST_UPDATE_TIME = "umeng_last_update_time";

    public static void setLastUpdateTime(Context context, long lastUpdateTime) {
        SharedPreferences updateInfo = context.getSharedPreferences("um_update_info",
                Context.MODE_PRIVATE);
        updateInfo.edit().putLong(KEY_LAST_UPDATE_TIME, lastUpdateTime).apply();
    }

    /**
     * Returns 0 until setLastUpdateTime has stored a value.
     */
    public static long getLastUpdateTime(Context context) {
        SharedPreferences updateInfo = context.getSharedPreferences("um_update_info",
                Context.MODE_PRIVATE);
        long lastTime = 0;
        if (null != updateInfo) {
            lastTime = updateInfo.getLong(KEY_LAST_UPDATE_TIME, 0);
        }
        return lastTime;
    }


    /**
     * 保存这次更新是否有新的更新
     *
     * @param value   是否有更新
     */
    public static void saveResponse(Context context, boolean value) {
        // Pairs with parseResponse, which reads the same serial_update_info_boolean key from the
        // same file and gives false until this method has run.
        SharedPreferences updateInfo = context.getSharedPreferences("um_update_info",
                Context.MODE_PRIVATE);
        updateInfo.edit().putBoolean("serial_update_info_boolean", value)
                .apply();
    }

    /**
     * 最近一次检查更新时候，服务器返回的结果。
     */
    public static boolean parseResponse(Context context) {
        SharedPreferences updateInfo = context.getSharedPreferences("um_update_info",
                Context.MODE_PRIVATE);
        boolean result = false;
        if (null != updateInfo) {
            result = updateInfo.getBoolean("serial_update_info_boolean", false);
        }
        return result;

    }
}
