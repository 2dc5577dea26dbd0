/* Stand-in for the Umeng update SDK's UmengUpdateAgent (not served by any registry): keeps the
 * options the app sets and the names of the calls it makes; an update check reports to the
 * listener, posted to the main thread, the status of the setting status
 * (-Dstubs.umeng-update.status, default 1 = no update; 0 = update, which comes with an
 * UpdateResponse). No dialog, no network, no download. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {

    public static int status = Integer.getInteger("stubs.umeng-update.status", 1);

    public static boolean updateAutoPopup = true;
    public static boolean updateOnlyWifi = true;
    public static boolean deltaUpdate = true;
    public static UmengUpdateListener updateListener;
    /** The calls made, in order: "forceUpdate", "silentUpdate", "showUpdateDialog". */
    public static final List<String> calls = new ArrayList<String>();

    public static void setDefault() {
        updateAutoPopup = true;
        updateOnlyWifi = true;
        deltaUpdate = true;
        updateListener = null;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        check("forceUpdate");
    }

    public static void silentUpdate(Context context) {
        check("silentUpdate");
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        record("showUpdateDialog");
    }

    private static void check(String call) {
        record(call);
        final UmengUpdateListener listener = updateListener;
        final int answer = status;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(answer, answer == 0 ? new UpdateResponse() : null);
                }
            });
        }
    }

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }
}
