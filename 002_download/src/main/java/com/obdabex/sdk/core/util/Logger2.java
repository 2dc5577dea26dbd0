package com.obdabex.sdk.core.util;

import android.util.Log;

/**
 * SDK日志：参数依次拼接输出，异常输出堆栈
 */
public class Logger2 {
    public static final String TAG = "obdabex";

    /**
     * Joins the arguments with spaces. At the first Throwable, the text so far is logged as an
     * error with it and the rest is dropped.
     */
    public static void log(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                Log.e(TAG, sb.toString(), (Throwable) arg);
                return;
            }
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg);
        }
        Log.d(TAG, sb.toString());
    }
}
