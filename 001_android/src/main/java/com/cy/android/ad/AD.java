/*
 * Base for the ad sources. It defines the integer codes passed through every load callback. Its
 * load methods only record the listener; subclasses override them, call super, then start their
 * own request.
 */
package com.cy.android.ad;

import android.content.Context;

public abstract class AD {

    /**
     * Same value ADFactory's pop returns for an empty queue, which ends the fallback chain.
     */
    public static final int NOTHING = 0;
    public static final int FROM_GDT = 1;
    public static final int FROM_BAIDU = 3;
    public static final int FROM_OBDABEX = 5;
    /**
     * Codes 51 to 56 select an Obdabex placement in ADFactory.loadObdabex, not a source.
     */
    public static final int FROM_OBDABEX_BANNER = 50+1;
    public static final int FROM_OBDABEX_LAST_COMIC = 50+2;
    public static final int FROM_OBDABEX_LAST_VOLUME= 50+3;
    public static final int FROM_OBDABEX_ARTICLE_DETAIL = 50+4;
    public static final int FROM_OBDABEX_ARTICLE_LIST = 50+5;
    public static final int FROM_OBDABEX_TOPIC = 50+6;
    public static final int FROM_ZHUIZHUI_COMIC = 12;
    public static final int FROM_ZHUIZHUI_VOLUME = 13;

    /**
     * Overwritten by each load call, so it holds the listener of the latest request.
     */
    public CommonADLoadListener loadListener;

    /**
     * 获取圈子最近看过的漫画的最后一话的推荐内容
     * */
    public void loadComicLastAD(Context context,CommonADLoadListener listener,int comic_id) {
        loadListener = listener;
    }


    /**
     * 获取圈子最近看过的漫画的最后一卷的推荐内容
     * */
    public void loadVolumeLastAD(Context context, CommonADLoadListener listener) {
        loadListener = listener;
    }

    public void loadAD(Context context, CommonADLoadListener listener){
        loadListener = listener;
    }
    public void loadTopicAD(Context context, CommonADLoadListener listener){
        loadListener = listener;
    }
    public void loadArticleDetailAd(Context context, CommonADLoadListener listener){
        loadListener = listener;
    }
    public void loadArticleListAd(Context context, CommonADLoadListener listener){
        loadListener = listener;
    }
    public void loadLastComicAd(Context context, CommonADLoadListener listener){
        loadListener = listener;
    }
}
