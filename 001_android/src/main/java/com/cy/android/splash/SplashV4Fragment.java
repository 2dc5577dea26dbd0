/*
 * Runs a splash screen in two timed steps: it first requests the app's own splash screen and its
 * image, then, if that gives no image URL, falls back to one third-party SDK ad (Obdabex, GDT or
 * Baidu) chosen from a rank stored in shared preferences. onActivityCreated starts the own request
 * and posts MESSAGE_STEP1 after step1_timeout. afterT1 then shows the own image, leaves, or calls
 * onGotoNext, which posts MESSAGE_STEP2 and starts the SDK load. Network and SDK callbacks fill
 * shared fields such as zhuizhui_ad_url, bitmapZhuizhui, bitmapObdabexNative and action_type,
 * which the timer steps read. Leaving the splash is handed to the hosting SplashV2Activity.
 */
package com.cy.android.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.cy.android.BaseFragment;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.ResultSetting;
import com.cy.android.model.SplashInfomation;
import com.cy.android.model.SplashTime;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.v4.util.RequestManagerV4;
import com.cy.android.v4.util.SplashUtil;
import com.google.gson.JsonSyntaxException;
import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SplashV4Fragment extends BaseFragment {


    /**
     * These flags are set only in onCreate, from the rank saved by an earlier run, and onGotoNext
     * and afterT2 read them. The rank that loadAd stores during this run does not change them.
     */
    boolean loadBaidu = false;
    boolean loadGDT = false;
    boolean loadObdabex = false;

    /**
     * Set to true when the own-splash response carries a non-zero error code or no usable screen.
     */
    boolean noZhuizhuiAD = false;

    /**
     * Parsed in onCreate from the "splash_ad_rank" string. The entries "5", "1" and "3" select
     * Obdabex, GDT and Baidu, and any other entry is ignored.
     */
    private List<String> ad_rank;
    /**
     * Delay in milliseconds before MESSAGE_STEP1, read from shared preferences in onCreate.
     */
    private long step1_timeout;
    /**
     * Delay before MESSAGE_STEP2, counted from onGotoNext, and also passed to GDT as its fetch
     * timeout. loadAd calls SplashUtil.updateStep2Timeout, but this field is not reassigned after
     * onCreate.
     */
    private long step2_timeout;
    private long third_timeout;
    /**
     * Longest time, in milliseconds since splash_starttime, that the own response may take and
     * still be used. For example, with an interval of 2000, a response arriving 2500 ms after the
     * start clears the logo tag and loads no image, so afterT1 finds no URL and falls back to a
     * third-party ad.
     */
    private long interval;//时间间隔


    /**
     * iv_logo shows both the own image and the Obdabex image. Its click listener is either the own
     * handler or, after onAdReady, the Obdabex statistics listener.
     */
    private ImageView iv_logo;
    private TextView tv;
    /**
     * Handed to the GDT and Baidu SDKs, which draw their ads into it.
     */
    private FrameLayout spalshContainer;
    private ImageView ivSplashAdTag;


    /**
     * Set in loadAd from elapsedRealtime. Nearly every logged or reported duration is measured
     * from it.
     */
    private long splash_starttime;
    /**
     * gdt_starttime and baidu_starttime are set when each SDK load starts, and that SDK's
     * load-time statistics are measured from them.
     */
    private long gdt_starttime;
    private long baidu_starttime;

    /**
     * Posted with a delay, the first from onActivityCreated and the second from onGotoNext.
     */
    private static final int MESSAGE_STEP1 = 10;
    private static final int MESSAGE_STEP2 = 11;


    /**
     * Filled when the own image finishes loading. afterT1 shows the own splash only if this is
     * non-null when MESSAGE_STEP1 fires.
     */
    private Bitmap bitmapZhuizhui;
    //追追信息
    private SplashInfomation splashInfomation;
    //追追广告logo的url
    private String zhuizhui_ad_url;
    //追追 部分  状态
    private int zhuizhui_status = SPLASH_LOAD_STATUS_DEFAULT;


    /**
     * The status fields move through these values: ING when a request starts, SUCCESS or FAILED
     * for the request, and the IMAGE values while the picture downloads.
     */
    private static final int SPLASH_LOAD_STATUS_DEFAULT = 0;//默认
    private static final int SPLASH_LOAD_STATUS_ING = 1;//正在加载
    private static final int SPLASH_LOAD_STATUS_SUCCESS = 2;//加载广告返回成功
    /**
     * Shares the value 2 with SPLASH_LOAD_STATUS_SUCCESS, so a stored status of 2 stands for
     * either.
     */
    private static final int SPLASH_LOAD_STATUS_SUCCESS_HAS_DATA = 2;//加载广告返回成功 且  有数据
    private static final int SPLASH_LOAD_STATUS_SUCCESS_EMPTY = 7;//加载广告返回成功 且  无数据

    private static final int SPLASH_LOAD_STATUS_FAILED = 3;//加载广告返回失败

    private static final int SPLASH_LOAD_IMAGE_STATUS_ING = 4;//正在加载
    private static final int SPLASH_LOAD_IMAGE_STATUS_SUCCESS = 5;//加载广告成功
    private static final int SPLASH_LOAD_IMAGE_STATUS_FAILED = 6;//加载广告失败

    /**
     * Tracks the Obdabex load the same way zhuizhui_status tracks the own splash.
     */
    private int obdabex_status = SPLASH_LOAD_STATUS_DEFAULT;
    /**
     * These are compared with the Obdabex action_type. Only web-type ads cancel timers on click and
     * jump when the landing page finishes.
     */
    static final int OBDABEX_ACTION_TYPE_WEB = 1;//网页
    static final int OBDABEX_ACTION_TYPE_DOWNLOAD = 2;//下载
    /**
     * Taken from the ready ad in onAdReady, and onAdClick and onAdLPFinish compare it with
     * OBDABEX_ACTION_TYPE_WEB. It stays 0 until an ad is ready, so neither web branch runs before
     * that.
     */
    int action_type;
    /**
     * Set by the image loader in afterLoadObdabexBannerAD. afterT2 shows the Obdabex ad only if
     * this is set by then.
     */
    private Bitmap bitmapObdabexNative;

    //追追请求的返回call,用来cancel
    private Call requestCall;

    /**
     * Messages are routed after the base dispatch, and the time is read on the handler's thread.
     * 55 is posted by the Obdabex onAdReady callback, so the image fetch in afterLoadObdabexBannerAD
     * starts from this handler rather than from the SDK's callback.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The time is passed on so the step methods can report how long the splash has run.
            // onShowObdabexNative subtracts splash_starttime from it.
            long cur = SystemClock.elapsedRealtime();
            if (msg.what == MESSAGE_STEP1) {
                afterT1(cur);
            } else if (msg.what == MESSAGE_STEP2) {
                afterT2(cur);
            } else if (msg.what == 55) {
                afterLoadObdabexBannerAD();
            }
        }
    };

    /**
     * Cleared in onPause and set in onResume, so a Baidu dismissal that arrives while the fragment
     * is paused is held until it resumes; see jumpWhenCanClick.
     */
    public boolean canJumpImmediately = false;
    /**
     * Click handler for the own splash. onShowZhuizhui attaches it to iv_logo together with the
     * SplashInfomation as the view tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.logo == id) {
                // The tag is null until onShowZhuizhui runs, and loadAd clears it when the
                // response came too late, so such clicks do nothing.
                if (v.getTag() != null) {
                    SplashInfomation splashInfomation = (SplashInfomation) v.getTag();
                    String url = splashInfomation.getUrl();
                    int type_id = splashInfomation.getId();
                    int third_id = splashInfomation.getIs_third_ad();

                    // Written before jumpImmediate, so the static fields already hold this
                    // screen's values when the activity is asked to leave.
                    updateSplashInfo(url,type_id,third_id);

                    UmengUtilV3.SplashClick(getActivity(), url);
                    // With an empty URL, only the static fields and the click event are recorded.
                    // The splash stays and no pending timer is cancelled.
                    if (!TextUtils.isEmpty(url)) {
                        jumpImmediate();
                        // Screens marked is_ad == 1 hit each click tracking URL through uploadAd.
                        // Other screens report the click by id through
                        // RequestManagerV3.splashInfoClick, with listeners that ignore both
                        // outcomes.
                        if (splashInfomation.getIs_ad() == 1) {
                            List<String> track_urls = splashInfomation.getClick_track_url();
                            if (track_urls != null && track_urls.size() > 0) {
                                for (String track_url : track_urls) {
                                    uploadAd(track_url);
                                }
                            }
                        } else {
                            RequestManagerV3.splashInfoClick(getActivity(), splashInfomation.getId(), new com.android.volley.Response.Listener<ErrorCode>() {
                                @Override
                                public void onResponse(ErrorCode errorCode) {

                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });

                        }
                    }
                }
            }
        }
    };

    /**
     * This is the fallback once the own splash has no image URL. It cancels the activity's pending
     * jumps and the stored own-splash call, then starts the step-two timer. Only one third-party
     * SDK is ever loaded, in the fixed priority Obdabex, then GDT, then Baidu, whatever order
     * ad_rank lists them in. With all three flags off it leaves at once.
     */
    private void onGotoNext(long cur) {
        resetForThirdAD();
        // requestCall is set only in onResponse. It is null when the request failed or has not
        // answered yet, and then a request still in flight is not cancelled here.
        if (requestCall != null) {
            requestCall.cancel();
        }
        handler.sendEmptyMessageDelayed(MESSAGE_STEP2, step2_timeout);//开始计时第二步


        if (loadObdabex) {
            loadObdabexNative();
        } else if (loadGDT) {
            loadGDTAd();
        } else if (loadBaidu) {
            loadBaiduAd();
        } else {
            jumpImmediate();
        }
    }

    /**
     * Handles MESSAGE_STEP1. A null or empty zhuizhui_ad_url (request failed, came late, or had no
     * screen) moves on to the third-party step. A known URL ends the splash, either with the own
     * image or, if the image has not arrived, at once. For example, with step1_timeout 3000 and an
     * image that finishes at 3500 ms, the splash leaves at 3000 ms without trying any SDK.
     */
    private void afterT1(long cur) {
        if (TextUtils.isEmpty(zhuizhui_ad_url)) {
            onGotoNext(cur);
        } else {
            if (bitmapZhuizhui != null) {//有数据优先显示
                onShowZhuizhui();
            } else {
                jumpImmediate();//无数据大家跳过直接转移下一步
            }
        }
    }

    /**
     * GDT and Baidu draw into spalshContainer and end the splash from their own callbacks, so this
     * timeout does nothing for them. Only Obdabex needs its bitmap to have arrived by now.
     */
    private void afterT2(long cur) {
        if (loadObdabex) {
            if (bitmapObdabexNative != null) {
                onShowObdabexNative(cur);
            } else {
                jumpImmediate();//无数据大家跳过直接转移下一步
            }
        } else if (loadGDT || loadBaidu) {
        } else {
            jumpImmediate();//无数据大家跳过直接转移下一步
        }
    }


    /**
     * Called from afterT1 only when bitmapZhuizhui is set, so splashInfomation is the screen that
     * image came from.
     */
    private void onShowZhuizhui() {
        if (splashInfomation != null && splashInfomation.isAD()) {
            ivSplashAdTag.setVisibility(View.VISIBLE);
        }

        iv_logo.setImageBitmap(bitmapZhuizhui);
        // The tag carries the screen to onClickListener, which reads its URL, ids and tracking
        // URLs.
        iv_logo.setTag(splashInfomation);
        iv_logo.setOnClickListener(onClickListener);
        // Asks the hosting activity to reset its delay now that the own picture is on screen.
        resetDelay();
    }

    private void onShowObdabexNative(long cur) {
        // The ad tag is always shown for Obdabex. The own splash shows it only when the screen is
        // marked as an ad.
        ivSplashAdTag.setVisibility(View.VISIBLE);
        iv_logo.setImageBitmap(bitmapObdabexNative);
        // The null check guards the static field, which only loadObdabexNative and onAdReady
        // assign.
        if (advancedApi != null) {
            advancedApi.register(getContext(), iv_logo);
            // The first statistics argument, 5, is the same code that selects Obdabex in ad_rank.
            // GDT and Baidu report with 1 and 3 the same way.
            StatisticsAdUtils.onEvent7(getContext(), 5, advancedApi.getImgUrl(), advancedApi.getDesc1(), 0, 2);
            StatisticsAdUtils.onEvent6(getContext(), 5, 2, 1);
            StatisticsAdUtils.onEvent10(getContext(), 5, 1, cur - splash_starttime);
        }
        resetDelay();

    }
    /**
     * Built in onCreate and handed to the AdvancedApi created in loadObdabexNative, so onCreate
     * must run before onGotoNext can load Obdabex.
     */
    private AdvancedApi.AdvancedApiListener advancedApiListener;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called once per fragment creation, ahead of any AdvancedApi being built in
        // loadObdabexNative.
        AdvancedApi.preLoad(getContext());

        advancedApiListener = new AdvancedApi.AdvancedApiListener() {
            @Override
            public void onAdReady(AdvancedApi advancedApi) {
                // The ready ad replaces the one created in loadObdabexNative. The click listener
                // only records statistics. Opening the ad is left to the SDK registration done in
                // onShowObdabexNative.
                BaseFragment.advancedApi = advancedApi;
                action_type = BaseFragment.advancedApi.getActionType();
                // This replaces onClickListener on iv_logo, so once an Obdabex ad is ready, a tap
                // on the image no longer runs the own-splash click handling.
                iv_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseFragment.advancedApi != null) {
                            StatisticsAdUtils.onEvent7(getContext(), 5, BaseFragment.advancedApi.getImgUrl(), BaseFragment.advancedApi.getDesc1(), 1, 2);
                        }
                    }
                });
                //成功   开始转移
                handler.sendEmptyMessage(55);
            }

            @Override
            public void onAdFailed(JSONObject jsonObject) {

                // A failed Obdabex load leaves at once instead of waiting for step two.
                obdabex_status = SPLASH_LOAD_STATUS_FAILED;

                // Logged relative to splash_starttime, the start of the own request, not the start
                // of the Obdabex load.
                long cur = SystemClock.elapsedRealtime();
                addTime("obdabexNative-4-onADError", cur - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 5, 2, 0);
                jumpImmediate();
            }

            @Override
            public void onAdLPFinish(JSONObject jsonObject) {

                // For download-type ads this callback does nothing, and the pending jumps that
                // onAdClick left in place still apply.
                if (action_type == OBDABEX_ACTION_TYPE_WEB) {
                    jumpImmediateOne();
                }

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

                // For web-type Obdabex ads the pending jumps are cancelled, so the landing page is
                // not closed by a timer. onAdLPFinish then finishes with jumpImmediateOne.
                if (action_type == OBDABEX_ACTION_TYPE_WEB) {//点击撤销计时器
                    resetForThirdAD();
                }

            }
        };

        //首先从本地取出对应设置的超时
        step1_timeout = SplashUtil.getStep1TimeoutFromSharedPreferences(getContext());
        step2_timeout = SplashUtil.getStep2TimeoutFromSharedPreferences(getContext());

        // The rank string is saved by loadAd when a response succeeds, so this launch uses the
        // rank from an earlier run. For example, a stored list of "5" and "1" sets loadObdabex and
        // loadGDT, and onGotoNext then loads only Obdabex.
        String splash_ad_ranks = SharedPreferencesUtil.getString(getContext(), "splash_ad_rank");

        if (!TextUtils.isEmpty(splash_ad_ranks)) {
            ad_rank = SharedPreferencesUtil.string2List(splash_ad_ranks);
            if (ad_rank != null && ad_rank.size() > 0) {
                for (String ad_r : ad_rank) {
                    if (String.valueOf(3).equals(ad_r)) {
                        loadBaidu = true;
                    } else if (String.valueOf(1).equals(ad_r)) {
                        loadGDT = true;
                    } else if (String.valueOf(5).equals(ad_r)) {
                        loadObdabex = true;
                    }
                }
            } else {

                // With no stored rank or an empty list, all three flags stay false, and onGotoNext
                // and afterT2 then leave at once instead of loading any SDK.
                loadObdabex = false;
                loadBaidu = false;
                loadGDT = false;
            }
        } else {

            loadObdabex = false;
            loadBaidu = false;
            loadGDT = false;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the container attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_splash, container, false);

        spalshContainer = (FrameLayout) v.findViewById(R.id.splashcontainer);
        ivSplashAdTag = (ImageView) v.findViewById(R.id.splash_ad_tag);
        // The empty listener makes the logo text clickable, so taps on it are consumed there and
        // do nothing.
        v.findViewById(R.id.logo_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_logo = (ImageView) v.findViewById(R.id.logo);
        // CENTER_CROP makes either splash image fill the view, cropping whatever does not fit.
        iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView iv_logo_text = (ImageView) v.findViewById(R.id.logo_text);
        iv_logo_text.setImageResource(R.drawable.splash_text);
        tv = (TextView) v.findViewById(R.id.debug_info);
        // The debug view stays hidden, but addTime keeps appending to it throughout the splash.
        tv.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadAd sets splash_starttime before MESSAGE_STEP1 is posted. step1_timeout is measured
        // from this point, so the own request has that long to deliver a URL and an image.
        loadAd();
        handler.sendEmptyMessageDelayed(MESSAGE_STEP1, step1_timeout);//开始第一步计时
    }

    /**
     * Acts only when the host is a SplashV2Activity. Once the fragment is detached, getActivity
     * returns null and the call does nothing, which covers SDK or network callbacks that arrive
     * late.
     */
    private void jumpImmediate() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            ((SplashV2Activity) activity).jumpImmediate();
        }
    }

    /**
     * Used only by onAdLPFinish for web-type Obdabex ads, in place of jumpImmediate.
     */
    private void jumpImmediateOne() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            ((SplashV2Activity) activity).jumpImmediateOne();
        }
    }

    /**
     * Both callers need the activity's pending jumps out of the way: onGotoNext before an SDK ad
     * takes over, and onAdClick before a web landing page opens.
     */
    private void resetForThirdAD() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            ((SplashV2Activity) activity).resetForThirdAD();
        }
    }

    /**
     * Called when a splash picture is shown or ready: from onShowZhuizhui, from
     * onShowObdabexNative, and from the own image load when it finishes within interval.
     */
    private void resetDelay() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            ((SplashV2Activity) activity).resetDelay();
        }
    }

    /**
     * Needs two calls to leave: the first only sets the flag and the second jumps. onResume sets
     * the flag, so a Baidu dismissal while resumed jumps at once. A dismissal while paused only
     * sets it, and the next onResume then jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpImmediate();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Since onPause cleared the flag, a true value here means jumpWhenCanClick ran while
        // paused, and this call now completes that jump.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    /**
     * Writes static fields, so the values outlive this fragment. Nothing is written when the host
     * is not a SplashV2Activity.
     */
    private void updateSplashInfo(String url,int type_id,int third_id){
        Activity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            SplashV2Activity.url = url;
            SplashV2Activity.type_id = type_id;
            SplashV2Activity.third_id = third_id;
        }
    }

    /**
     * Needs tv, which onCreateView sets.
     */
    private void addDebugInfo(String info) {
        tv.append(info + "\n");
    }

    /**
     * Produces lines such as "obdabexNative-4-onADError>>1234", the action label followed by
     * milliseconds. loadAd's first entry passes splash_starttime itself, and the SDK start entries
     * pass 0.
     */
    private void addTime(String action, long time) {
        addDebugInfo(action + ">>" + String.valueOf(time));
    }

    /**
     * Sets the status and builds the ad. The SDK reports back through advancedApiListener, whose
     * onAdReady or onAdFailed decides the next step.
     */
    private void loadObdabexNative() {
        long cur = SystemClock.elapsedRealtime();
        addTime("obdabexNative-0-开始", cur - splash_starttime);
        obdabex_status = SPLASH_LOAD_STATUS_ING;
        // The created ad is kept in the shared advancedApi field, which onShowObdabexNative and
        // afterLoadObdabexBannerAD read.
        advancedApi = new AdvancedApi(getContext(), "YOUR_OBDABEX_AD_ID", AdSize.Initial, advancedApiListener);
    }

    /**
     * Runs on the handler after onAdReady. An empty image URL only records the failure and does
     * not jump. afterT2 then leaves because bitmapObdabexNative stays null.
     */
    private void afterLoadObdabexBannerAD() {
        // Reads the static advancedApi that onAdReady assigned just before posting message 55.
        String imgUrl = advancedApi.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {

            obdabex_status = SPLASH_LOAD_STATUS_FAILED;

            long cur = SystemClock.elapsedRealtime();
            addTime("obdabexNative-2-onNoAD", cur - splash_starttime);
            StatisticsAdUtils.onEvent6(getContext(), 5, 2, 0);
        } else {

            // Only onLoadingCompleteFrom and onLoadingFailedFrom do anything here. A failed image
            // leaves bitmapObdabexNative null, so afterT2 leaves without showing Obdabex.
            imageLoader.loadImage(imgUrl, SplashV4Fragment.this.loadSplashImageDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingCompleteFrom(String s, View view, Bitmap bitmap, LoadedFrom loadedFrom) {

                    long cur = SystemClock.elapsedRealtime();
                    addTime("obdabexNative-10-onADLoaded-图片加载成功", cur - splash_starttime);
                    obdabex_status = SPLASH_LOAD_IMAGE_STATUS_SUCCESS;

                    // Nothing is shown here; the bitmap waits for MESSAGE_STEP2. An image that
                    // arrives after afterT2 has run is never used.
                    bitmapObdabexNative = bitmap;

                }

                @Override
                public void onLoadingFailedFrom(String s, View view, FailReason failReason, LoadedFrom loadedFrom) {
                    long cur = SystemClock.elapsedRealtime();
                    addTime("obdabexNative-11-onADLoaded-图片加载失败", cur - splash_starttime);
                    obdabex_status = SPLASH_LOAD_IMAGE_STATUS_FAILED;
                }
            });
        }
    }

    /**
     * GDT draws into spalshContainer and ends the splash itself: a dismissal, a no-ad result and a
     * click all call jumpImmediate.
     */
    private void loadGDTAd() {
        gdt_starttime = SystemClock.elapsedRealtime();
        addTime("广点通-0-开始", 0);
        // The last argument passes step2_timeout narrowed to int as GDT's fetch timeout, so a
        // stored 3000 stays 3000 ms.
        new SplashAD(getActivity(), spalshContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                long cur = SystemClock.elapsedRealtime();
                addTime("广点通-1-关闭onADDismissed", cur - splash_starttime);
                jumpImmediate();
            }

            @Override
            public void onNoAD(int i) {
                long cur = SystemClock.elapsedRealtime();
                addTime("广点通-2-没有广告onNoAD", cur - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 1, 2, 0);
                // Only error code 404 records a load-time statistic. Every no-ad code still
                // reports the failure and leaves.
                if (i == 404) {
                    StatisticsAdUtils.onEvent10(getContext(), 1, 0, cur - gdt_starttime);
                }
                jumpImmediate();
            }

            @Override
            public void onADPresent() {
                long cur = SystemClock.elapsedRealtime();
                // A shown GDT ad reports success and its load time, measured from gdt_starttime,
                // but does not jump. Leaving waits for a dismissal or a click.
                StatisticsAdUtils.onEvent6(getContext(), 1, 2, 1);
                StatisticsAdUtils.onEvent10(getContext(), 1, 1, cur - gdt_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 1, "", "", 0, 2);
                addTime("广点通-3-成功展示onADPresent", cur - splash_starttime);
            }

            @Override
            public void onADClicked() {
                long cur = SystemClock.elapsedRealtime();
                addTime("广点通-4-onADClicked", cur - splash_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 1, "", "", 1, 2);
                jumpImmediate();
            }
        }, (int) step2_timeout);
    }

    /**
     * Baidu also draws into spalshContainer. Unlike GDT, a click does not leave, and a dismissal
     * goes through jumpWhenCanClick, so the splash is not left while the fragment is paused.
     */
    private void loadBaiduAd() {
        baidu_starttime = SystemClock.elapsedRealtime();

        addTime("baidu-0-开始", 0);
        new SplashAd(getActivity(), spalshContainer, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                long cur = SystemClock.elapsedRealtime();
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 1);
                StatisticsAdUtils.onEvent10(getContext(), 3, 1, cur - baidu_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 0, 2);
                addTime("baidu-1-成功展示onADPresent", cur - splash_starttime);
            }

            @Override
            public void onAdDismissed() {
                long cur = SystemClock.elapsedRealtime();
                addTime("baidu-2-关闭onADDismissed", cur - splash_starttime);

                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String s) {
                long cur = SystemClock.elapsedRealtime();
                addTime("baidu-3-失败onAdFailed" + s, cur - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 0);
                jumpImmediate();
            }

            @Override
            public void onAdClick() {
                long cur = SystemClock.elapsedRealtime();
                addTime("baidu-4-onADClicked", cur - splash_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 1, 2);

            }
        }, "YOUR_BAIDU_AD_PLACE_ID", true);

    }

    /**
     * Starts the own-splash request. The callback tells apart a failure, a late response, an empty
     * list and a usable screen. Only the last case sets zhuizhui_ad_url and loads its image, which
     * is what afterT1 checks.
     */
    private void loadAd() {

        RequestManagerV3.splashAppearTimesInTheory(getContext());
        StatisticsAdUtils.onEvent8(getActivity(), 2, 0, 1);
        RequestManagerV3.requestSplashInfoTimes(getContext());

        zhuizhui_status = SPLASH_LOAD_STATUS_ING;

        splash_starttime = SystemClock.elapsedRealtime();
        addTime("zhuizhui-0-开始", splash_starttime);

        // BaseFragmentActivity.time gets the saved "splash_success_time", or -1 when none is
        // stored. The own image load later calls SplashUtil.updateSplashSuccessTime.
        BaseFragmentActivity.time = SharedPreferencesUtil.getLong(getActivity(), "splash_success_time", -1L);
        RequestManagerV4.loadSplash(getContext(), 0, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // Only the status and logs change. zhuizhui_ad_url stays null, so afterT1 falls
                // back to the third-party step.
                zhuizhui_status = SPLASH_LOAD_STATUS_FAILED;
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        RequestManagerV3.requestSplashInfoFailed(getContext());
                        long cur = SystemClock.elapsedRealtime();
                        addTime("zhuizhui-1-获取失败onFailure", cur - splash_starttime);
                    }

                    @Override
                    public void onNull() {

                        long cur = SystemClock.elapsedRealtime();
                        addTime("zhuizhui-1-获取失败onFailure-activity空", cur - splash_starttime);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS;
                // Kept so onGotoNext can cancel it.
                requestCall = call;
                // The body is read into a string once. A body that is not valid JSON makes GSON
                // throw JsonSyntaxException, which leaves resultSetting null.
                String body = response.body().string();
                ResultSetting resultSetting = null;
                try {
                    resultSetting = RequestManagerV4.GSON.fromJson(body, ResultSetting.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // An empty or unparseable body only reports the failure. With no URL set, afterT1
                // later moves on to the third-party step.
                if (resultSetting == null) {
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            RequestManagerV3.requestSplashInfoFailed(getContext());

                        }

                        @Override
                        public void onNull() {

                        }
                    });
                } else {

                    // A non-zero error code skips everything below and is handled like a failure.
                    if (resultSetting.getErrorCode() == 0) {

                        long cur = SystemClock.elapsedRealtime();
                        RequestManagerV3.requestSplashInfoSucceed(getContext(), cur - splash_starttime);
                        SplashTime splashTime = resultSetting.getSetting_time();
                        // This local list shadows the ad_rank field. It is only saved to
                        // preferences for the next launch, and the load flags of this launch are
                        // not changed.
                        List<String> ad_rank = resultSetting.getAd_client_sdk_rank();

                        String ranks = SharedPreferencesUtil.list2String(ad_rank);
                        SharedPreferencesUtil.putString(getContext(), "splash_ad_rank", ranks);

                        if (splashTime != null) {
                            // When setting times are present, the interval and new timeouts come
                            // from the response and the maintain time goes to
                            // BaseFragmentActivity.SPLASH_INTERVAL. Otherwise the interval falls
                            // back to the value kept in preferences.
                            interval = SplashUtil.getStartTime(getContext(), RequestManagerV3.splash_type, splashTime);//时间间隔
                            SplashUtil.updateThirdTimeout(getContext(), splashTime);//更新保底时间
                            SplashUtil.updateStep2Timeout(getContext(), splashTime);//更新保底时间
                            BaseFragmentActivity.SPLASH_INTERVAL = SplashUtil.getMaintainTime(getContext(), splashTime);//更新保持时间
                        } else {
                            interval = SplashUtil.getStartTimeFromSharedPreferences(getContext(), RequestManagerV3.splash_type);//时间间隔
                        }


                        // The time elapsed since splash_starttime decides whether the response
                        // still counts.
                        if (cur - splash_starttime > interval) {//当前时间超过了时间间隔
                            iv_logo.setTag(null);

                            UmengUtilV3.SplashDefaultArriveClick(getContext());
                            UmengUtilV3.splashRequestFailedBeforeTime(getContext());
                            RequestManagerV3.requestSplashInfoTimeOut(getContext(), cur - splash_starttime);

                        } else {
                            UmengUtilV3.splashRequestSuccessBeforeTime(getContext());
                            // Only the first screen of the list is used.
                            if (resultSetting.getSplash_screens() != null && resultSetting.getSplash_screens().size() > 0) {
                                zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS;
                                splashInfomation = resultSetting.getSplash_screens().get(0);
                                if (splashInfomation != null) {
                                    // getDiffCover picks the cover according to whether the screen
                                    // is a third-party ad. An empty result acts like having no
                                    // screen when afterT1 runs.
                                    zhuizhui_ad_url = getDiffCover(splashInfomation.getIs_third_ad(), splashInfomation.getCover());
                                    onUiThread(new OnUiThread() {
                                        @Override
                                        public void onDo() {
                                            long cur = SystemClock.elapsedRealtime();
                                            addTime("zhuizhui-18--开始加载图", cur - splash_starttime);
                                            zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_ING;
                                            // The load starts inside onUiThread's onDo, and its
                                            // listener fills bitmapZhuizhui, which afterT1 reads.
                                            imageLoader.loadImage(zhuizhui_ad_url, SplashV4Fragment.this.loadSplashImageDisplayImageOptions, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_FAILED;
                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                                }

                                                @Override
                                                public void onLoadingCancelled(String s, View view) {

                                                }

                                                @Override
                                                public void onLoadingCompleteFrom(String s, View view, Bitmap bitmap, LoadedFrom loadedFrom) {
                                                    zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_SUCCESS;

                                                    // The bitmap is stored before the late check below,
                                                    // so afterT1 can still show an image whose network
                                                    // download finished after interval. In that case
                                                    // only the arrival reporting, resetDelay and the
                                                    // display tracking are skipped.
                                                    bitmapZhuizhui = bitmap;

                                                    SplashUtil.updateSplashSuccessTime(getContext());
                                                    long cur = SystemClock.elapsedRealtime();
                                                    addTime("zhuizhui-17-加载图片完成", cur - splash_starttime);


                                                    // Network loads are reported as downloads and
                                                    // checked against interval. Cached loads are
                                                    // reported as arrived without that check.
                                                    if (LoadedFrom.NETWORK == loadedFrom) {
                                                        RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                                        RequestManagerV3.downloadTheFirstRankSplashSucceed(getContext());

                                                        long cc = SystemClock.elapsedRealtime();
                                                        if (cc - splash_starttime > interval) {
                                                            RequestManagerV3.downloadTheFirstRankSplashTimeOut(getContext(), (cc - splash_starttime));
                                                            return;
                                                        }

                                                        RequestManagerV3.splashArrivedSucceedDownloaded(getContext(), (cc - splash_starttime));

                                                    } else {
                                                        long cc = SystemClock.elapsedRealtime();
                                                        RequestManagerV3.splashArrivedSucceed(getContext(), (cc - splash_starttime));
                                                    }


                                                    resetDelay();

                                                    UmengUtilV3.SplashArriveClick(getContext());
                                                    UmengUtilV3.SplashArriveUrlClick(getContext(), s);
                                                    // Screens marked is_ad == 1 fire each impression
                                                    // tracking URL. Other screens report the display by
                                                    // id through RequestManagerV3.splashInfoDisplay.
                                                    if (splashInfomation.getIs_ad() == 1) {
                                                        List<String> track_urls = splashInfomation.getImpression_track_url();
                                                        if (track_urls != null && track_urls.size() > 0) {
                                                            for (String track_url : track_urls) {
                                                                uploadAd(track_url);
                                                            }
                                                        }
                                                    } else {

                                                        RequestManagerV3.splashInfoDisplay(getActivity(), splashInfomation.getId(), new com.android.volley.Response.Listener<ErrorCode>() {
                                                            @Override
                                                            public void onResponse(ErrorCode errorCode) {
                                                            }
                                                        }, new com.android.volley.Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onLoadingFailedFrom(String s, View view, FailReason failReason, LoadedFrom loadedFrom) {
                                                    // A failed image only reports and logs here.
                                                    // bitmapZhuizhui stays null while the URL is already
                                                    // set, so afterT1 leaves without a third-party
                                                    // attempt.
                                                    if (LoadedFrom.NETWORK == loadedFrom) {
                                                        RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                                        RequestManagerV3.downloadTheFirstRankSplashFailed(getContext());
                                                    }
                                                    long cur = SystemClock.elapsedRealtime();
                                                    addTime("zhuizhui-15-追追加载图片失败", cur - splash_starttime);

                                                }
                                            });
                                        }

                                        @Override
                                        public void onNull() {

                                            long cur = SystemClock.elapsedRealtime();
                                            addTime("zhuizhui-14-追追加载图片失败-activity空", cur - splash_starttime);
                                        }
                                    });

                                } else {
                                    // A null first entry leaves zhuizhui_ad_url unset, so afterT1
                                    // falls back to the third-party step.
                                    noZhuizhuiAD = true;
                                    onUiThread(new OnUiThread() {
                                        @Override
                                        public void onDo() {
                                            SplashUtil.splashInfoNull(getContext());
                                            long cur = SystemClock.elapsedRealtime();
                                            addTime("zhuizhui-13-没有闪屏信息", cur - splash_starttime);
                                        }

                                        @Override
                                        public void onNull() {

                                            long cur = SystemClock.elapsedRealtime();
                                            addTime("zhuizhui-13-没有闪屏信息-activity空", cur - splash_starttime);
                                        }
                                    });
                                }
                            } else {
                                // An empty screen list is handled the same way: with no URL,
                                // afterT1 moves on to the third-party step.
                                zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS_EMPTY;
                                noZhuizhuiAD = true;
                                onUiThread(new OnUiThread() {
                                    @Override
                                    public void onDo() {
                                        SplashUtil.splashInfoNull(getContext());
                                        long cur = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-12-没有闪屏信息", cur - splash_starttime);
                                    }

                                    @Override
                                    public void onNull() {

                                        long cur = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-12--没有闪屏信息-activity空", cur - splash_starttime);
                                    }
                                });
                            }

                        }


                    } else {

                        noZhuizhuiAD = true;
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                RequestManagerV3.requestSplashInfoFailed(getContext());
                                long cur = SystemClock.elapsedRealtime();
                                addTime("zhuizhui-11-没有闪屏信息-不为SUCCESS", cur - splash_starttime);
                            }

                            @Override
                            public void onNull() {

                                long cur = SystemClock.elapsedRealtime();
                                addTime("zhuizhui-11-没有闪屏信息-不为SUCCESS-activity空", cur - splash_starttime);
                            }
                        });
                    }
                }
            }
        });


    }
}
