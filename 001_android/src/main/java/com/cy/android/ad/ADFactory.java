/*
 * Coordinates comic-end and volume-end ad loading behind one shared instance. A public entry
 * stores the caller's ADLoadListener and context, then requests ZHUIZHUI data with the factory as
 * listener. When the reply has no ads but lists SDK rank codes, the codes are queued and
 * onThirdFailed pops them one at a time. Each popped code loads GDT or Obdabex until one succeeds
 * in onThirdFinished or the queue empties and onFailed is sent. The type, context, queue and state
 * fields are shared by every flow, so a new request overwrites them.
 */
package com.cy.android.ad;

import android.content.Context;
import android.util.Log;

import com.cy.android.model.Advertisement;
import com.cy.android.model.ResultLastComic;
import com.cy.android.model.ResultSectionAd;
import com.cy.android.util.SharedPreferencesUtil;
import com.obdabex.sdk.AdvancedApi;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class ADFactory implements CommonADLoadListener {
    private static final int LOAD_COMIC_LAST_TYPE_NORMAL = 0;
    private static final int LOAD_COMIC_LAST_TYPE_LOADING = 1;
    private static final int LOAD_COMIC_LAST_TYPE_GOT = 2;
    /**
     * Comic-end state: loadZZComicLastAD sets LOADING, delivered results set GOT, and most errors
     * reset NORMAL. An Obdabex success sets GOT only when type is FROM_ZHUIZHUI_VOLUME.
     */
    private int load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
    private volatile static ADFactory instance;
    /**
     * Flow being served: FROM_ZHUIZHUI_COMIC or FROM_ZHUIZHUI_VOLUME from the ZHUIZHUI loaders, or
     * an Obdabex slot code from the public loadObdabex. onThirdFailed passes it on to choose the
     * Obdabex placement.
     */
    private int type;
    private ADLoadListener adLoadListener;
    private List<NativeADDataRef> listGDT;
    private AdvancedApi advancedApi;
    /**
     * Fallback source codes in server rank order, capacity 5; add throws IllegalStateException
     * once five codes are queued.
     */
    private Queue<Integer> queue = new ArrayBlockingQueue<Integer>(5);
    private List<Integer> listComicLast = new ArrayList<Integer>();
    private List<Integer> listVolumeLast = new ArrayList<Integer>();
    /**
     * Set only by the public entry points and read by the private loaders, so one of those must
     * run first.
     */
    private Context context;

    public static ADFactory getInstance() {
        if (instance == null) {
            synchronized (ADFactory.class) {
                if (instance == null) {
                    instance = new ADFactory();
                }
            }
        }

        return instance;
    }

    /**
     * Empties the fallback queue and returns this for chaining; without it, codes queued by an
     * earlier flow are popped first.
     */
    public ADFactory initQueue() {
        if (queue == null) {
            queue = new ArrayBlockingQueue<Integer>(5);
        }
        queue.clear();
        return this;
    }


    private ADFactory push(int element) {
        if (queue == null) {
            queue = new ArrayBlockingQueue<Integer>(5);
        }

        queue.add(element);

        return this;
    }

    /**
     * Returns 0, equal to AD.NOTHING, for an empty queue, which onThirdFailed treats as the end of
     * the chain.
     */
    private int pop() {
        if (queue == null) {
            queue = new ArrayBlockingQueue<Integer>(5);
        }
        if (queue.size() == 0) {
            return 0;
        }
        return queue.poll();
    }

    private ZHUIZHUIAD zhuizhuiad;
    private GDTAD gdtad;
    private ObdabexAD obdabexAD;

    public ADFactory() {
        zhuizhuiad = new ZHUIZHUIAD();
        gdtad = new GDTAD();
        obdabexAD = new ObdabexAD();
    }

    public void iniLoadLast() {
        load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
    }

    /**
     * True while a comic-end request is loading or after it got a result; false after iniLoadLast
     * or a reset.
     */
    public boolean canLoadLast() {
        return load_comic_last == LOAD_COMIC_LAST_TYPE_GOT || load_comic_last == LOAD_COMIC_LAST_TYPE_LOADING;
    }

    public boolean isZhuiZhuiVolumeLastLoaded(List<Advertisement> ads) {
        return ads != null && ads.size() > 0;
    }

    public boolean isGDTLoaded(List<Advertisement> ads) {
        return ads != null && ads.size() > 0;
    }

    /**
     * Position is 1-based: position 1 reads index 0. A position outside the list makes List.get
     * throw IndexOutOfBoundsException; hasNewFirstAdPosition detects this case first.
     */
    public Advertisement getZhuizhuiAd(List<Advertisement> ads, int ad_show_position) {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        return ads.get(ad_show_position - 1);
    }

    public NativeADDataRef getGDTAd(List<NativeADDataRef> ads, int ad_show_position) {
        return ads.get(ad_show_position - 1);
    }

    /**
     * True when the 1-based position is outside the list. With 3 ads, position 4 gives index 3 > 2
     * and position 0 gives -1 < 0. A null list gives false; an empty one gives true.
     */
    public boolean hasNewFirstAdPosition(List<Advertisement> ads, int ad_show_position) {

        return ads != null && ((ad_show_position - 1) > ads.size() - 1 || (ad_show_position - 1) < 0);
    }

    public boolean hasNewFirstGDTAdPosition(List<NativeADDataRef> ads, int ad_show_position) {
        return ads != null && ((ad_show_position - 1) > ads.size() - 1 || (ad_show_position - 1) < 0);
    }

    public boolean hasSectionAd(List<Advertisement> ads) {
        return ads != null && ads.size() > 0;
    }

    public boolean hasSectionGDTAd(List<NativeADDataRef> ads) {
        return ads != null && ads.size() > 0;
    }

    public boolean hasSectionJESSAd(AdvancedApi ads) {
        return ads != null;
    }

    public static int getMaxShowCount(Context context) {
        return SharedPreferencesUtil.getInt(context, "section_ad_show_max_times");
    }

    public static int getCurrentPosition(Context context) {
        return SharedPreferencesUtil.getInt(context, "section_ad_show_position");
    }

    public static int getDivideCount(Context context) {
        return SharedPreferencesUtil.getInt(context, "read_section_count_to_show");
    }

    /**
     * Marks the flow and the LOADING state before the request, since the callbacks read both; the
     * factory passes itself as listener.
     */
    private void loadZZComicLastAd(int comic_id) {
        type = AD.FROM_ZHUIZHUI_COMIC;
        load_comic_last = LOAD_COMIC_LAST_TYPE_LOADING;
        if (zhuizhuiad == null) {
            zhuizhuiad = new ZHUIZHUIAD();
        }
        zhuizhuiad.loadComicLastAD(context, this, comic_id);
    }

    private void loadZZVolumeLastAd() {
        type = AD.FROM_ZHUIZHUI_VOLUME;
        if (zhuizhuiad == null) {
            zhuizhuiad = new ZHUIZHUIAD();
        }
        zhuizhuiad.loadVolumeLastAD(context, this);
    }

    /**
     * The caller's listener goes straight to ObdabexAD, so the result bypasses this factory and
     * type is left unchanged.
     */
    public void loadFromObdabex(Context context, CommonADLoadListener listener) {
        this.context = context;
        if (obdabexAD == null) {
            obdabexAD = new ObdabexAD();
        }
        obdabexAD.loadAD(context, listener);
    }

    public AdvancedApi loadBannerFromObdabex(Context context, AdvancedApi.AdvancedApiListener listener) {
        this.context = context;
        if (obdabexAD == null) {
            obdabexAD = new ObdabexAD();
        }
        return obdabexAD.loadBannerAD(context, listener);
    }

    private void loadGDTAD() {
        if (gdtad == null) {
            gdtad = new GDTAD();
        }
        gdtad.loadAD(context, this);
    }

    /**
     * Fallback step: the comic flow gets the last-comic placement and any other flow the
     * volume-end one. The factory is the listener, so the outcome returns to onThirdFinished or
     * onThirdFailed.
     */
    private void loadObdabex(int come) {
        if (obdabexAD == null) {
            obdabexAD = new ObdabexAD();
        }
        if (come == AD.FROM_ZHUIZHUI_COMIC) {
            obdabexAD.loadLastComicAd(context, this);
        } else {
            obdabexAD.loadVolumeLastAD(context, this);
        }
    }

    /**
     * The slot code picks the ObdabexAD method, and the caller's listener receives the outcome.
     * Codes other than 52 to 56, such as FROM_OBDABEX_BANNER, reach default and request nothing.
     */
    public void loadObdabex(Context context, int type, CommonADLoadListener listener) {
        this.type = type;
        this.context = context;
        if (obdabexAD == null) {
            obdabexAD = new ObdabexAD();
        }
        switch (type) {
            case AD.FROM_OBDABEX_LAST_COMIC:
                obdabexAD.loadLastComicAd(context, listener);
                break;

            // This case loads the last-volume slot.
            case AD.FROM_OBDABEX_LAST_VOLUME:
                obdabexAD.loadVolumeLastAD(context, listener);
                break;
            case AD.FROM_OBDABEX_ARTICLE_DETAIL:
                obdabexAD.loadArticleDetailAd(context, listener);
                break;

            case AD.FROM_OBDABEX_ARTICLE_LIST:
                obdabexAD.loadArticleListAd(context, listener);
                break;
            case AD.FROM_OBDABEX_TOPIC:
                obdabexAD.loadTopicAD(context, listener);
                break;
            default:
                break;
        }
    }

    public void loadComicLastAd(Context context, int comic_id, ADLoadListener listener) {
        adLoadListener = listener;
        this.context = context;
        loadZZComicLastAd(comic_id);
    }

    public void loadVolumeLastAd(Context context, ADLoadListener listener) {
        adLoadListener = listener;
        this.context = context;
        loadZZVolumeLastAd();
    }

    /**
     * A non-null payload is delivered as-is. Null, which ObdabexAD sends for an ad with no image
     * URL, counts as failure and moves on to the next queued code. Any other come, such as
     * FROM_BAIDU, is only logged and no listener is told.
     */
    @Override
    public void onThirdFinished(int come, Object obj) {
        if (come == AD.FROM_GDT) {
            if (obj != null) {
                listGDT = (List<NativeADDataRef>) obj;
                if (type == AD.FROM_ZHUIZHUI_COMIC) {
                    load_comic_last = LOAD_COMIC_LAST_TYPE_GOT;
                }
                if (adLoadListener != null) {
                    adLoadListener.onFinished(come, listGDT);
                }
            } else {
                if (type == AD.FROM_ZHUIZHUI_COMIC) {
                    load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
                }
                onThirdFailed(come);
            }
        } else if (come == AD.FROM_OBDABEX) {
            if (obj != null) {
                advancedApi = (AdvancedApi) obj;
                if (type == AD.FROM_ZHUIZHUI_VOLUME) {
                    load_comic_last = LOAD_COMIC_LAST_TYPE_GOT;
                }
                if (adLoadListener != null) {
                    adLoadListener.onFinished(come, advancedApi);
                }
            } else {
                if (type == AD.FROM_ZHUIZHUI_COMIC) {
                    load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
                }
                onThirdFailed(come);
            }
        } else {
            Log.e("zhuizhui", "UNKNOWN TYPE");
        }
    }

    /**
     * Advances the fallback chain; come is only logged. Example: ranks [1, 5] for the comic flow
     * queue 1 then 5. The first pop loads GDT, and a GDT failure pops 5 and loads the last-comic
     * Obdabex placement. A further failure pops 0 and calls onFailed.
     */
    @Override
    public void onThirdFailed(int come) {
        Log.w("zhuizhui", "come:" + come);
        Log.w("zhuizhui", "type:" + type);
        // The local shadows the field: the local is the next source code in the queue, while
        // this.type stays the flow that picks the Obdabex slot.
        int type = pop();

        if (type == AD.FROM_GDT) {
            loadGDTAD();
        } else if (type == AD.FROM_OBDABEX) {
            loadObdabex(this.type);
        } else if (type == AD.NOTHING) {
            if (adLoadListener != null) {
                adLoadListener.onFailed();
            }
        } else {
            // The recursive call pops the next code, so unknown codes are skipped until a known
            // one or the empty queue is reached. The log line runs only after that call returns.
            onThirdFailed(type);
            Log.e("zhuizhui", "UNKNOWN TYPE");
        }
    }

    @Override
    public void onZhuizhuiFinished(int come, Object obj) {
        if (come == AD.FROM_ZHUIZHUI_COMIC) {
            doProcessComicLast(come, obj);
        } else if (come == AD.FROM_ZHUIZHUI_VOLUME) {
            doProcessVolumeLast(come, obj);
        } else {
            Log.e("zhuizhui", "UNKNOWN come:" + come);
            return;
        }

    }

    /**
     * Comics and rating data go to the listener before the ads are handled. Only a null ad list
     * falls back to the SDK rank; an empty list is delivered as-is with state GOT.
     */
    private void doProcessComicLast(int come, Object obj) {
        if (obj != null) {
            try {
                ResultLastComic result = (ResultLastComic) obj;
                if (result.getErrorCode() == 0) {

                    if (adLoadListener != null) {
                        adLoadListener.onFinishedLastComic(result.getComics());
                        adLoadListener.onFinishedPingFen(result.getHave_my_score(), result.getMy_score(), result.getMy_comic_review_id());
                    }
                    if (result.getAds() == null) {
                        if (result.getAd_client_sdk_rank() != null && result.getAd_client_sdk_rank().size() > 0) {
                            loadFromSDKRank(result.getAd_client_sdk_rank(), come);
                        } else {
                            load_comic_last = LOAD_COMIC_LAST_TYPE_GOT;
                            if (adLoadListener != null) {
                                adLoadListener.onFinished(come, result.getAds());
                            }
                        }
                    } else {
                        load_comic_last = LOAD_COMIC_LAST_TYPE_GOT;
                        if (adLoadListener != null) {
                            adLoadListener.onFinished(come, result.getAds());
                        }
                    }
                } else {
                    load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
                    if (adLoadListener != null) {
                        adLoadListener.onFailed();
                    }
                }
            } catch (Exception e) {
                // Any exception in the block lands here, including a failed cast or one thrown by
                // a listener callback. It then falls back through whatever codes are queued.
                e.printStackTrace();
                load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
                onThirdFailed(come);
            }

        } else {
            // A null reply marks GOT rather than NORMAL, so canLoadLast stays true while the
            // listener hears onFailed.
            load_comic_last = LOAD_COMIC_LAST_TYPE_GOT;
            if (adLoadListener != null) {
                adLoadListener.onFailed();
            }
        }
    }

    /**
     * Unlike the comic path, an empty ad list also falls back to the SDK rank. onFinished receives
     * the whole ResultSectionAd instead of its ad list.
     */
    private void doProcessVolumeLast(int come, Object obj) {
        if (obj != null) {
            try {
                ResultSectionAd result = (ResultSectionAd) obj;
                if (result.getErrorCode() == 0) {
                    if (result.getAds() == null || result.getAds().size() == 0) {
                        if (result.getAd_client_sdk_rank() != null && result.getAd_client_sdk_rank().size() > 0) {
                            loadFromSDKRank(result.getAd_client_sdk_rank(), come);
                        } else if (adLoadListener != null) {
                            adLoadListener.onFinished(come, result);
                        }
                    } else {
                        if (adLoadListener != null) {
                            adLoadListener.onFinished(come, result);
                        }
                    }

                } else {
                    if (adLoadListener != null) {
                        adLoadListener.onFailed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing first makes the following pop return 0, so the listener gets onFailed
                // instead of a queued fallback.
                initQueue();
                onThirdFailed(come);
            }
        } else {
            if (adLoadListener != null) {
                adLoadListener.onFailed();
            }
        }
    }

    /**
     * Only the comic flow resets state; codes other than the two ZHUIZHUI ones are ignored.
     */
    @Override
    public void onZhuizhuiFailed(int come) {
        if (come == AD.FROM_ZHUIZHUI_COMIC) {
            load_comic_last = LOAD_COMIC_LAST_TYPE_NORMAL;
            if (adLoadListener != null) {
                adLoadListener.onFailed();
            }
        } else if (come == AD.FROM_ZHUIZHUI_VOLUME) {
            if (adLoadListener != null) {
                adLoadListener.onFailed();
            }
        }
    }

    /**
     * Appends the codes in server order after any still queued, then starts the chain by calling
     * onThirdFailed, which pops the first one.
     */
    private void loadFromSDKRank(List<Integer> ranks, int come) {
        Iterator<Integer> it = ranks.iterator();
        while (it.hasNext()) {
            int type = it.next();
            push(type);
        }
        onThirdFailed(come);
    }


}
