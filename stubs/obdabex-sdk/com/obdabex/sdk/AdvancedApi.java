/*
 * Stand-in for the obdabex ad SDK's AdvancedApi (not served by any registry): creating one
 * requests an ad. When the setting "imgUrl" is given (-Dstubs.obdabex-sdk.imgUrl=...), the ad made
 * of the settings imgUrl, title, desc1, logoUrl and actionType (-Dstubs.obdabex-sdk.<name>;
 * actionType 1 = web page, the default, 2 = download) comes back through onAdReady on the main
 * thread; otherwise onAdFailed. register counts as showing the ad (onAdShow) and makes a click on
 * the view the ad's click (onAdClick, then onAdLPFinish for a web ad, as no page is opened).
 * Requested ad ids, registered and clicked views are kept in "requests", "registered", "clicked".
 */
package com.obdabex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdvancedApi {

    public static String imgUrl = System.getProperty("stubs.obdabex-sdk.imgUrl");
    public static String title = System.getProperty("stubs.obdabex-sdk.title", "");
    public static String desc1 = System.getProperty("stubs.obdabex-sdk.desc1", "");
    public static String logoUrl = System.getProperty("stubs.obdabex-sdk.logoUrl", "");
    public static int actionType = Integer.getInteger("stubs.obdabex-sdk.actionType", 1);
    public static final List<String> requests = new ArrayList<String>();
    public static final List<View> registered = new ArrayList<View>();
    public static final List<View> clicked = new ArrayList<View>();

    private final String adImgUrl = imgUrl;
    private final String adTitle = title;
    private final String adDesc1 = desc1;
    private final String adLogoUrl = logoUrl;
    private final int adActionType = actionType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdvancedApiListener listener;

    public AdvancedApi(Context context, String adId, AdSize adSize, AdvancedApiListener listener) {
        this.listener = listener;
        requests.add(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdvancedApi.this.listener == null) {
                    return;
                }
                if (adImgUrl != null) {
                    AdvancedApi.this.listener.onAdReady(AdvancedApi.this);
                } else {
                    AdvancedApi.this.listener.onAdFailed(new JSONObject());
                }
            }
        });
    }

    public static void preLoad(Context context) {
    }

    public String getImgUrl() {
        return adImgUrl;
    }

    public String getTitle() {
        return adTitle;
    }

    public String getDesc1() {
        return adDesc1;
    }

    public String getLogoUrl() {
        return adLogoUrl;
    }

    public int getActionType() {
        return adActionType;
    }

    public void setListener(AdvancedApiListener listener) {
        this.listener = listener;
    }

    public void register(Context context, View view) {
        registered.add(view);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(new JSONObject());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
                if (adActionType == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdLPFinish(new JSONObject());
                            }
                        }
                    });
                }
            }
        });
    }

    public interface AdvancedApiListener {
        void onAdReady(AdvancedApi advancedApi);

        void onAdFailed(JSONObject args);

        void onAdClick(JSONObject args);

        void onAdShow(JSONObject args);

        void onAdLPFinish(JSONObject args);
    }
}
