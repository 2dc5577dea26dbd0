/*
 * Obdabex ad source that maps each slot to a fixed key and size: the volume-end slot uses
 * LAST_SECTION as an interstitial, the others banners. Each slot method calls super, stores the
 * listener and calls load. load builds a new AdvancedApi with this object as listener, so
 * onAdReady and onAdFailed report back under FROM_OBDABEX. loadBannerAD instead hands the caller's
 * listener to the SDK and returns the AdvancedApi, so this class's callbacks are not involved.
 */
package com.cy.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdvancedApi;

import org.json.JSONObject;

/**
 * Obdabex source; every slot loads through load, and results come back as FROM_OBDABEX.
 */
public class ObdabexAD extends AD implements AdvancedApi.AdvancedApiListener {

    public static final String BANNER_KEY = "YOUR_OBDABEX_BANNER_KEY";
    public static final String LAST_COMIC = "YOUR_OBDABEX_LAST_COMIC_KEY";
    public static final String LAST_SECTION = "YOUR_OBDABEX_LAST_SECTION_KEY";
    public static final String SPLASH_KEY = "YOUR_OBDABEX_SPLASH_KEY";
    public static final String ARTICLE_LIST = "YOUR_OBDABEX_ARTICLE_LIST_KEY";
    public static final String ARTICLE_DETAIL = "YOUR_OBDABEX_ARTICLE_DETAIL_KEY";
    public static final String COMMUNITY_TOPIC = "YOUR_OBDABEX_COMMUNITY_TOPIC_KEY";
    /**
     * One listener serves all slots: a later load replaces it, so an earlier request's callback
     * goes to the newer listener.
     */
    private CommonADLoadListener adLoadListener;

    public ObdabexAD() {
    }

    @Override
    public void loadVolumeLastAD(Context context, CommonADLoadListener listener) {
        super.loadVolumeLastAD(context, listener);
        adLoadListener = listener;
        load(context, LAST_SECTION, AdSize.Interstitial, null);

    }

    @Override
    public void loadArticleDetailAd(Context context, CommonADLoadListener listener) {
        super.loadArticleDetailAd(context, listener);
        adLoadListener = listener;
        load(context, ARTICLE_DETAIL, AdSize.Banner, null);
    }

    @Override
    public void loadArticleListAd(Context context, CommonADLoadListener listener) {
        super.loadArticleListAd(context, listener);
        adLoadListener = listener;
        load(context, ARTICLE_LIST, AdSize.Banner, null);
    }

    @Override
    public void loadTopicAD(Context context, CommonADLoadListener listener) {
        super.loadTopicAD(context, listener);
        adLoadListener = listener;
        load(context,COMMUNITY_TOPIC, AdSize.Banner, null);
    }

    @Override
    public void loadLastComicAd(Context context, CommonADLoadListener listener) {
        super.loadLastComicAd(context, listener);
        adLoadListener = listener;
        load(context,LAST_COMIC, AdSize.Banner, null);
    }

    @Override
    public void loadAD(Context context, CommonADLoadListener listener) {
        super.loadAD(context, listener);
        adLoadListener = listener;
        load(context, BANNER_KEY, AdSize.Banner, null);
    }

    public AdvancedApi loadBannerAD(Context context, AdvancedApi.AdvancedApiListener listener) {
        return load(context, BANNER_KEY, AdSize.Banner, listener);
    }

    /**
     * preLoad runs before every construction. The new AdvancedApi replaces the stored one and is
     * returned, and a null listener selects this object as the callback target.
     */
    private AdvancedApi load(Context context, String adConstant, AdSize adSize, AdvancedApi.AdvancedApiListener listener) {

        AdvancedApi.preLoad(context);//预适配广告尺寸
        if(listener == null) {
            advancedApi = new AdvancedApi(context, adConstant, adSize, this);
        }else {
            advancedApi = new AdvancedApi(context, adConstant, adSize, listener);
        }
        return advancedApi;
    }

    /**
     * Latest AdvancedApi built by load, the only place it is written.
     */
    private AdvancedApi advancedApi;

    /**
     * The parameter shadows the field. An ad with an empty image URL is reported as FROM_OBDABEX
     * with null, which ADFactory treats as failure. A null ad or listener reports nothing.
     */
    @Override
    public void onAdReady(AdvancedApi advancedApi) {

        if (adLoadListener != null&& advancedApi!=null) {
            if(!TextUtils.isEmpty(advancedApi.getImgUrl())) {
                adLoadListener.onThirdFinished(FROM_OBDABEX, advancedApi);
            }else{
                adLoadListener.onThirdFinished(FROM_OBDABEX, null);
            }
        }
    }

    /**
     * The JSON error detail is dropped; only FROM_OBDABEX reaches the listener.
     */
    @Override
    public void onAdFailed(JSONObject jsonObject) {
        if (adLoadListener != null) {
            adLoadListener.onThirdFailed(FROM_OBDABEX);
        }
    }

    @Override
    public void onAdLPFinish(JSONObject jsonObject) {

    }

    @Override
    public void onAdClick(JSONObject jsonObject) {

    }

    @Override
    public void onAdShow(JSONObject jsonObject) {

    }

}
