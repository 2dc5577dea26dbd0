/*
 * GDT native ad source. loadAD and loadSplashAD request ads through one cached NativeAD.
 * onADLoaded or onNoAD report the outcome under FROM_GDT to the last stored listener, where
 * ADFactory either delivers the list or pops its next fallback code.
 */
package com.cy.android.ad;

import android.content.Context;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.List;

public class GDTAD extends AD implements NativeAD.NativeAdListener {

    /**
     * 广点通
     */
    public static final String APPID = "YOUR_GDT_APP_ID";
    private static final String NativePosID = "YOUR_GDT_NATIVE_POS_ID";
    public static final String SplashPosID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String SplashNativePosID = "YOUR_GDT_SPLASH_NATIVE_POS_ID";

    /**
     * Ad count per request; each load clamps it to 1..30, so as set here every request asks for
     * one ad.
     */
    private static int QUERY_COUNT = 1;
    private NativeAD nativeAD;

    private CommonADLoadListener adLoadListener;

    public GDTAD() {
    }


    public static String getSDKVersion() {
        return SDKStatus.getSDKVersion();
    }

    public static int getSDKVersionCode() {
        return SDKStatus.getSDKVersionCode();
    }

    /**
     * Both slot overrides only store the listener; neither sends a request.
     */
    @Override
    public void loadVolumeLastAD(Context context, CommonADLoadListener listener) {
        super.loadVolumeLastAD(context, listener);
    }

    @Override
    public void loadComicLastAD(Context context, CommonADLoadListener listener, int comic_id) {
        super.loadComicLastAD(context, listener, comic_id);
    }

    /**
     * The NativeAD is built on first use and reused, so whichever of loadAD or loadSplashAD runs
     * first fixes the position ID for later calls on this instance.
     */
    @Override
    public void loadAD(Context context, CommonADLoadListener listener) {
        adLoadListener = listener;
        if (nativeAD == null) {
            nativeAD = new NativeAD(context, APPID, NativePosID, this);
        }

        if (QUERY_COUNT < 1) {
            QUERY_COUNT = 1;
        }
        if (QUERY_COUNT > 30) {
            QUERY_COUNT = 30;
        }
        nativeAD.loadAD(QUERY_COUNT);
    }

    public void loadSplashAD(Context context, CommonADLoadListener listener){
        adLoadListener = listener;
        if (nativeAD == null) {
            nativeAD = new NativeAD(context, APPID, SplashPosID, this);
        }

        if (QUERY_COUNT < 1) {
            QUERY_COUNT = 1;
        }
        if (QUERY_COUNT > 30) {
            QUERY_COUNT = 30;
        }
        nativeAD.loadAD(QUERY_COUNT);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (adLoadListener != null) {
            adLoadListener.onThirdFinished(FROM_GDT,list);
        }
    }

    /**
     * The error code is dropped; only the source code is reported.
     */
    @Override
    public void onNoAD(int i) {
        if (adLoadListener != null) {
            adLoadListener.onThirdFailed(FROM_GDT);
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {

    }

    /**
     * Maps install status to a label. Non-app ads and unlisted codes get the same detail label,
     * and a null ad gets the placeholder. Status 4 appends the progress percent when it is above
     * 0, so 35 gives the label plus 35%.
     */
    public String getADButtonText(NativeADDataRef ad) {
        String text = "……";
        if (ad == null) {
            return text;
        }
        if (!ad.isAPP()) {
            text = "查看详情";
        } else {
            switch (ad.getAPPStatus()) {
                case 0:
                    text = "点击下载";
                    break;
                case 1:
                    text = "点击启动";
                    break;
                case 2:
                    text = "点击更新";
                    break;
                case 4:
                    text = "下载中";
                    if (ad.getProgress() > 0) {
                        text += ad.getProgress() + "%";
                    }
                    break;
                case 8:
                    text = "下载完成";
                    break;
                case 16:
                    text = "下载失败,点击重试";
                    break;
                default:
                    text = "查看详情";
            }
        }
        return text;
    }


    /**
     * Drops the query string: a.jpg?w=1 gives a.jpg, and a URL without ? comes back whole; a null
     * url throws NullPointerException.
     */
    public static String getRealImgUrl(String url) {
        return url.split("\\?")[0];
    }
}
