/*
 * Stand-in for the Tencent GDT ads SDK's NativeAD (not served by any registry): loadAD delivers,
 * on the main thread, the ads of the setting "ads" (at most the count asked) through onADLoaded,
 * or onNoAD(404) when there are none. Its default comes from -Dstubs.gdt.nativeAd=STATUS[,PROGRESS]:
 * one ad, an app in that state (see NativeADDataRef.getAPPStatus), or a plain web ad when STATUS
 * is negative. Each load's position id is kept in "loads".
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {

    public static List<NativeADDataRef> ads = parse(System.getProperty("stubs.gdt.nativeAd"));
    public static final List<String> loads = new ArrayList<String>();

    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        loads.add(posId);
        final List<NativeADDataRef> given = ads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (given == null || given.isEmpty()) {
                    listener.onNoAD(404);
                } else {
                    listener.onADLoaded(new ArrayList<NativeADDataRef>(given.subList(0, Math.min(count, given.size()))));
                }
            }
        });
    }

    private static List<NativeADDataRef> parse(String value) {
        List<NativeADDataRef> list = new ArrayList<NativeADDataRef>();
        if (value == null || value.trim().isEmpty()) {
            return list;
        }
        String[] parts = value.split(",");
        final int status = Integer.parseInt(parts[0].trim());
        final int progress = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        list.add(new NativeADDataRef() {
            @Override
            public boolean isAPP() {
                return status >= 0;
            }

            @Override
            public int getAPPStatus() {
                return status;
            }

            @Override
            public int getProgress() {
                return progress;
            }
        });
        return list;
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }
}
