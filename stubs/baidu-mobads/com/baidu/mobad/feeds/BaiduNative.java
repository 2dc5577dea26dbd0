/*
 * Stand-in for the Baidu mobads SDK's BaiduNative (not served by any registry): makeRequest
 * delivers, on the main thread, the ads of the setting "ads" through onNativeLoad, or
 * onNativeFail(LOAD_AD_FAILED) when there are none. Its default is
 * -Dstubs.baidu-mobads.nativeAds=N plain ads. Each request's place id is kept in "requests".
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {

    public static List<NativeResponse> ads = new ArrayList<NativeResponse>();
    public static final List<String> requests = new ArrayList<String>();

    static {
        for (int i = Integer.getInteger("stubs.baidu-mobads.nativeAds", 0); i > 0; i--) {
            ads.add(new NativeResponse() {
            });
        }
    }

    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        requests.add(placeId);
        final List<NativeResponse> given = ads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (given == null || given.isEmpty()) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                } else {
                    listener.onNativeLoad(new ArrayList<NativeResponse>(given));
                }
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
