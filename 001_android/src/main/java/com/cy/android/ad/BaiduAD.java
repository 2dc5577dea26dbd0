/*
 * Baidu native ad source. Each comic-end or volume-end load sends one request for its fixed place
 * ID, and the SDK's network callbacks report success or failure under FROM_BAIDU to the stored
 * listener.
 */
package com.cy.android.ad;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import java.util.List;

public class BaiduAD extends AD implements BaiduNative.BaiduNativeNetworkListener {

    public static final String LAST_COMIC_PLACE_ID = "YOUR_BAIDU_LAST_COMIC_PLACE_ID";
    public static final String LAST_VOLUME_PLACE_ID = "YOUR_BAIDU_LAST_VOLUME_PLACE_ID";
    public static final String SPLASH_PLACE_ID = "YOUR_BAIDU_SPLASH_PLACE_ID";
    private CommonADLoadListener adLoadListener;

    public BaiduAD() {
    }

    /**
     * comic_id is not part of the request; both overrides call super first, so the base
     * loadListener is set too.
     */
    @Override
    public void loadComicLastAD(Context context, CommonADLoadListener listener, int comic_id) {
        super.loadComicLastAD(context, listener, comic_id);
        loadAD(context, listener, LAST_COMIC_PLACE_ID);
    }

    @Override
    public void loadVolumeLastAD(Context context, CommonADLoadListener listener) {
        super.loadVolumeLastAD(context, listener);
        loadAD(context, listener, LAST_VOLUME_PLACE_ID);
    }


    /**
     * Builds a new BaiduNative per call with this object as its network listener and sends the
     * request. adLoadListener is overwritten, so only the latest caller is told of any result.
     */
    private void loadAD(Context context, CommonADLoadListener listener, String placeId) {
        adLoadListener = listener;
        BaiduNative baidu = new BaiduNative(context, placeId, this);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(
                1).build();
        baidu.makeRequest(requestParameters);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (adLoadListener != null) {
            // ADFactory handles only GDT and Obdabex codes, so a FROM_BAIDU result there is logged
            // as unknown.
            adLoadListener.onThirdFinished(FROM_BAIDU,list);
        }
    }

    /**
     * The error code is not passed on; the listener only learns the source.
     */
    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        if (adLoadListener != null) {
            adLoadListener.onThirdFailed(FROM_BAIDU);
        }
    }
}
