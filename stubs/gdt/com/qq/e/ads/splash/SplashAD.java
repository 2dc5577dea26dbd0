/*
 * Stand-in for the Tencent GDT ads SDK's SplashAD (not served by any registry): creating it
 * fetches the splash. With the setting "ad" (-Dstubs.gdt.splashAd=true) it calls onADPresent on
 * the main thread and onADDismissed a moment later; otherwise onNoAD(404). It draws nothing into
 * the container. Each request's position id is kept in "loads".
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SplashAD {

    public static boolean ad = Boolean.getBoolean("stubs.gdt.splashAd");
    public static final List<String> loads = new ArrayList<String>();

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        loads.add(posId);
        final boolean given = ad;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (given) {
                    listener.onADPresent();
                } else {
                    listener.onNoAD(404);
                }
            }
        });
        if (given) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADDismissed();
                }
            }, 500);
        }
    }
}
