/*
 * Stand-in for the Baidu mobads SDK's SplashAd (not served by any registry): creating it fetches
 * the splash. With the setting "ad" (-Dstubs.baidu-mobads.splashAd=true) it calls onAdPresent on
 * the main thread and onAdDismissed a moment later; otherwise onAdFailed("no ad"). It draws
 * nothing into the container. Each request's place id is kept in "loads".
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SplashAd {

    public static boolean ad = Boolean.getBoolean("stubs.baidu-mobads.splashAd");
    public static final List<String> loads = new ArrayList<String>();

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener,
                    String placeId, boolean canClick) {
        loads.add(placeId);
        final boolean given = ad;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (given) {
                    listener.onAdPresent();
                } else {
                    listener.onAdFailed("no ad");
                }
            }
        });
        if (given) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDismissed();
                }
            }, 500);
        }
    }
}
