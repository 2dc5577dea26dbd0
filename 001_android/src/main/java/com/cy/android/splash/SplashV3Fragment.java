/*
 * Runs the launch splash screen and decides what fills it: an in-house image described by the
 * server, a native image from the Obdabex SDK, or a GDT or Baidu splash SDK as the fallback.
 * onCreate reads the timeouts and a saved rank list from shared preferences, and the list enables
 * or disables each ad source. onActivityCreated starts the server request, arms the STEP1 timer
 * and, if enabled, starts the Obdabex load. The loaders run on their own and only store bitmaps
 * and status codes. The handler's timed messages read those fields, then show an image or hand off
 * through onGotoNext. Leaving the splash is delegated to the host SplashV2Activity.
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
import com.cy.android.util.LayoutParamsSizeUtil;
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

public class SplashV3Fragment extends BaseFragment {

    /**
     * Set only by the in-house image loader's success callback. The handler treats a non-null
     * value as "in-house image ready", and this check comes before every other source.
     */
    private Bitmap bitmapZhuizhui;
    private ImageView iv_logo;
    /**
     * The frame that the GDT and Baidu SDKs are given to draw their splash into.
     */
    private FrameLayout spalshContainer;
    // 开屏时间间隔
    private long step1_timeout;
    /**
     * Deadline in milliseconds, measured from splash_starttime. A server response or network image
     * that arrives later than this is not used. The value comes from SplashUtil, either from the
     * response's time settings or from the value stored earlier.
     */
    private long interval;
    private TextView tv;
    /**
     * First entry of the server's splash list. It also becomes the tag of iv_logo, which is how
     * the shared click listener reads its url, id and third-party flag.
     */
    private SplashInfomation splashInfomation;
    /**
     * Captured only once a response has arrived, so onGotoNext has nothing to cancel while the
     * request is still pending.
     */
    private Call requestCall;
    /**
     * elapsedRealtime taken in loadAd. Nearly every logged or reported duration in this class is
     * measured from it.
     */
    private long splash_starttime;
    /**
     * Parsed from preferences in onCreate and used only to set the three load flags below.
     */
    private List<String> ad_rank;
    /**
     * Start of the Baidu request, used for Baidu's own load-time statistics.
     */
    private long baidu_starttime;
    /**
     * Start of the GDT request, used for GDT's own load-time statistics, separate from
     * splash_starttime.
     */
    private long gdt_starttime;
    private long step2_timeout;
    /**
     * Passed to the GDT SplashAD constructor as its fetch timeout, narrowed to int.
     */
    private long third_timeout;
    /**
     * These three flags are set only in onCreate, from the saved rank list, and stay false when no
     * list is stored.
     */
    boolean loadBaidu = false;
    boolean loadGDT = false;
    boolean loadObdabex = false;
    /**
     * Set to true whenever the response gives no usable in-house entry: a null first entry, an
     * empty list, or a nonzero error code.
     */
    boolean noZhuizhuiAD = false;

    /**
     * Codes for the handler's two timed checkpoints, posted in order STEP1, then possibly STEP2.
     */
    private static final int MESSAGE_STEP1 = 10;
    private static final int MESSAGE_STEP2 = 11;
    /**
     * Obdabex action type read in onAdReady. A value of 1 makes a click call resetForThirdAD and
     * makes the landing-page finish enter the app through jumpImmediateOne.
     */
    int action_type;
    /**
     * Load-status codes written to zhuizhui_status and obdabex_status. They are reported as the
     * first argument of StatisticsAdUtils.onEvent9 at each checkpoint. The handler decides by the
     * bitmaps, not by these codes.
     */
    private static final int SPLASH_LOAD_STATUS_DEFAULT = 0;
    private static final int SPLASH_LOAD_STATUS_ING = 1;
    private static final int SPLASH_LOAD_STATUS_SUCCESS = 2;
    private static final int SPLASH_LOAD_STATUS_FAILED = 3;
    private static final int SPLASH_LOAD_IMAGE_STATUS_ING = 4;
    private static final int SPLASH_LOAD_IMAGE_STATUS_SUCCESS = 5;
    private static final int SPLASH_LOAD_IMAGE_STATUS_FAILED = 6;
    private static final int SPLASH_LOAD_STATUS_SUCCESS_EMPTY = 7;
    /**
     * An alias of SUCCESS, so a response that has data and any plain success are both reported as
     * 2.
     */
    private static final int SPLASH_LOAD_STATUS_SUCCESS_HAS_DATA = SPLASH_LOAD_STATUS_SUCCESS;
    private ImageView ivSplashAdTag;

    /**
     * Shows the in-house bitmap. The ad tag is shown only when the entry says it is an ad. The
     * image is tagged with splashInfomation and gets the shared click listener back, replacing any
     * Obdabex listener set in onAdReady. resetDelay then hands timing to the host.
     */
    private void onShowZhuizhui() {
        if (splashInfomation != null && splashInfomation.isAD()) {
            ivSplashAdTag.setVisibility(View.VISIBLE);
        }
        iv_logo.setImageBitmap(bitmapZhuizhui);
        iv_logo.setTag(splashInfomation);
        iv_logo.setOnClickListener(onClickListener);
        resetDelay();
    }

    /**
     * Unlike the in-house path, this always shows the ad tag. register binds the SDK to iv_logo.
     * Impression statistics use source code 5 together with the time elapsed since splash start.
     * They are sent only while advancedApi is non-null.
     */
    private void onShowObdabexNative(long currentTime) {
        ivSplashAdTag.setVisibility(View.VISIBLE);
        iv_logo.setImageBitmap(bitmapObdabexNative);
        if (advancedApi != null) {
            advancedApi.register(getContext(), iv_logo);
            StatisticsAdUtils.onEvent7(getContext(), 5, advancedApi.getImgUrl(), advancedApi.getDesc1()
                    , 0, 2);
            StatisticsAdUtils.onEvent6(getContext(), 5, 2, 1);
            StatisticsAdUtils.onEvent10(getContext(), 5, 1, currentTime - splash_starttime);
        }
        resetDelay();
    }

    /**
     * Fallback once neither the in-house image nor the Obdabex image is ready. GDT is tried before
     * Baidu whenever both are enabled, whatever their order in ad_rank. With neither enabled, the
     * app is entered at once.
     */
    private void onGotoNext(long currentTime) {
        // Notifies the host before a third-party SDK takes over the container, then cancels the
        // captured in-house call.
        resetForThirdAD();
        if (requestCall != null) {
            requestCall.cancel();
        }
        if (loadGDT) {
            loadGDTAd();
        } else if (loadBaidu) {
            loadBaiduAd();
        } else {
            jumpImmediate();
        }
    }

    /**
     * Posted from onAdReady, so that afterLoadObdabexBannerAD runs on the handler's looper thread
     * rather than in the SDK callback.
     */
    private static int MESSAGE_LOAD_OBDABEX_BANNER_AD = 55;
    /**
     * Drives the two-stage wait. STEP1 fires once after step1_timeout. If only the Obdabex image is
     * still pending, it schedules STEP2 after a further step2_timeout. STEP2 is the last check
     * before falling back to a third-party SDK. For example, with step1_timeout 2000 and
     * step2_timeout 1000, the last chance to show an in-house or Obdabex image is about 3000 after
     * onActivityCreated.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // The default handleMessage is empty, so after the super call all branching happens
            // here on msg.what.
            super.dispatchMessage(msg);
            // Read once per message and passed on, so the statistics for a shown Obdabex image use
            // the moment the checkpoint fired.
            long currentTime = SystemClock.elapsedRealtime();
            if (msg.what == MESSAGE_STEP1) {
                // Reports each source's current status code at stage 1, using the same 99 and 5
                // source codes as the call below it. The 5 is the same code that enables Obdabex
                // in ad_rank.
                StatisticsAdUtils.onEvent9(getContext(), zhuizhui_status, 0L, 1, 99);
                StatisticsAdUtils.onEvent9(getContext(), obdabex_status, 0L, 1, 5);
                // The in-house image always wins over Obdabex at both stages, even if the Obdabex
                // image arrived first.
                if (bitmapZhuizhui != null) {
                    onShowZhuizhui();
                } else if (loadObdabex) {
                    if (bitmapObdabexNative != null) {
                        onShowObdabexNative(currentTime);
                    } else {
                        // The only path to STEP2. If Obdabex is not in the rank list, STEP1 decides
                        // alone and there is no second wait.
                        sendEmptyMessageDelayed(MESSAGE_STEP2, step2_timeout);
                    }
                } else {
                    onGotoNext(currentTime);
                }
            } else if (msg.what == MESSAGE_STEP2) {
                // Stage 2 repeats the status reports with stage value 2.
                StatisticsAdUtils.onEvent9(getContext(), zhuizhui_status, 0L, 2, 99);
                StatisticsAdUtils.onEvent9(getContext(), obdabex_status, 0L, 2, 5);
                // There is no loadObdabex check here, because STEP2 is only ever scheduled when
                // loadObdabex was true.
                if (bitmapZhuizhui != null) {
                    onShowZhuizhui();
                } else if (bitmapObdabexNative != null) {
                    onShowObdabexNative(currentTime);
                } else {
                    onGotoNext(currentTime);
                }
            } else if (msg.what == MESSAGE_LOAD_OBDABEX_BANNER_AD) {
                afterLoadObdabexBannerAD();
            }
        }

    };
    /**
     * Handshake flag for leaving after the Baidu splash closes. onPause clears it, onResume sets
     * it, and jumpWhenCanClick enters the app only if it was already set.
     */
    public boolean canJumpImmediately = false;
    /**
     * Set only when the Obdabex image finishes loading. A null value at a checkpoint means the
     * Obdabex image did not arrive in time.
     */
    private Bitmap bitmapObdabexNative;

    /**
     * Click handling for the in-house image. Until onShowZhuizhui runs, the tag is null, and it is
     * also cleared when the response comes too late, so such clicks do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.logo == id) {
                if (v.getTag() == null) {
                } else {
                    SplashInfomation splashInfo = (SplashInfomation) v.getTag();
                    String url = splashInfo.getUrl();
                    int splashId = splashInfo.getId();
                    int isThirdAD = splashInfo.getIs_third_ad();
                    // The target is stored in SplashV2Activity's static fields before jumping, so
                    // the host can open it after entering.
                    updateSplashInfo(url, splashId, isThirdAD);
                    UmengUtilV3.SplashClick(getActivity(), url);
                    // With an empty url the click is only recorded, and the splash stays on
                    // screen.
                    if (!TextUtils.isEmpty(url)) {
                        jumpImmediate();
                        // Ad entries fire each click-tracking url, duplicates included. Other
                        // entries report the click to the server, and the response is ignored.
                        if (splashInfo.getIs_ad() == 1) {
                            List<String> click_track_url = splashInfo.getClick_track_url();
                            if (click_track_url != null && click_track_url.size() > 0) {
                                for (String click_url : click_track_url) {
                                    uploadAd(click_url);
                                }
                            }
                        } else {
                            RequestManagerV3.splashInfoClick(getActivity(), splashInfo.getId(), new Response.Listener<ErrorCode>() {

                                @Override
                                public void onResponse(ErrorCode response) {
                                }
                            }, new Response.ErrorListener() {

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
     * Created in onCreate and handed to the AdvancedApi constructor in loadObdabexNative. The
     * lifecycle guarantees onCreate has run by then.
     */
    private AdvancedApi.AdvancedApiListener advancedApiListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloading here gives the Obdabex SDK the time before onActivityCreated to warm up.
        AdvancedApi.preLoad(getContext());
        advancedApiListener = new AdvancedApi.AdvancedApiListener() {
            @Override
            public void onAdReady(AdvancedApi adApi) {
                // Replaces the instance created in loadObdabexNative with the one the SDK
                // delivers, and every later SDK call goes to it.
                advancedApi = adApi;
                action_type = advancedApi.getActionType();
                // This overwrites the in-house click listener on iv_logo. onShowZhuizhui puts it
                // back if the in-house image ends up being shown.
                iv_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 hands control to the host before the click is recorded. The click
                        // statistic is sent for every type.
                        if (action_type == 1) {
                            resetForThirdAD();
                        }
                        StatisticsAdUtils.onEvent7(getContext(), 5, advancedApi.getImgUrl(), advancedApi.getDesc1()
                                , 1, 2);
                    }
                });
                handler.sendEmptyMessage(MESSAGE_LOAD_OBDABEX_BANNER_AD);
            }

            @Override
            public void onAdFailed(JSONObject args) {
                // Leaves bitmapObdabexNative null, so the checkpoint that follows reaches
                // onGotoNext unless the in-house image is ready.
                obdabex_status = SPLASH_LOAD_STATUS_FAILED;
                long currentTime = SystemClock.elapsedRealtime();
                addTime("obdabexNative-4-onADError", currentTime - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 5, 2, 0);
            }

            @Override
            public void onAdClick(JSONObject args) {
            }

            @Override
            public void onAdShow(JSONObject args) {
            }

            @Override
            public void onAdLPFinish(JSONObject args) {
                // Only type 1 ads enter the app when their landing page finishes, and they use the
                // host's jumpImmediateOne rather than jumpImmediate.
                if (action_type == 1) {
                    jumpImmediateOne();
                }
            }
        };
        // These stored values are updated from the server's time settings in onResponse. Step2 and
        // third are refreshed there, while step1 is only read here.
        step1_timeout = SplashUtil.getStep1TimeoutFromSharedPreferences(getContext());
        step2_timeout = SplashUtil.getStep2TimeoutFromSharedPreferences(getContext());
        third_timeout = SplashUtil.getThirdTimeoutFromSharedPreferences(getContext());
        // The rank list is the one saved by the previous launch's response, so a server change
        // takes effect from the next launch on. Order is ignored: any occurrence of "3", "1" or
        // "5" enables Baidu, GDT or Obdabex, and other entries are skipped.
        String adRankString = SharedPreferencesUtil.getString(getContext(), "splash_ad_rank");
        // A missing or empty string disables all three SDKs. STEP1 then goes straight from "no
        // in-house bitmap" to onGotoNext and jumpImmediate. For example, a stored list ["5","1"]
        // enables Obdabex and GDT and leaves Baidu off.
        if (!TextUtils.isEmpty(adRankString)) {
            ad_rank = SharedPreferencesUtil.string2List(adRankString);
            if (ad_rank != null && ad_rank.size() > 0) {
                for (String ad : ad_rank) {
                    if (String.valueOf(3).equals(ad)) {
                        loadBaidu = true;
                    } else if (String.valueOf(1).equals(ad)) {
                        loadGDT = true;
                    } else if (String.valueOf(5).equals(ad)) {
                        loadObdabex = true;
                    }
                }
            } else {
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
        View v = inflater.inflate(R.layout.fragment_splash, container, false);
        spalshContainer = (FrameLayout) v.findViewById(R.id.splashcontainer);
        ivSplashAdTag = (ImageView) v.findViewById(R.id.splash_ad_tag);
        // An empty listener makes the text image clickable, so taps on it are consumed and do
        // nothing.
        v.findViewById(R.id.logo_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_logo = (ImageView) v.findViewById(R.id.logo);
        iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView logo_text = (ImageView) v.findViewById(R.id.logo_text);
        // Both images are sized from the inherited metrics, the text with the default splash size
        // and the logo with its own splash size.
        LayoutParamsSizeUtil.getInstance(metrics).setDefaultSplashLayoutParam(logo_text);
        LayoutParamsSizeUtil.getInstance(metrics).setDifferentSplashLogoLayoutParam(iv_logo);
        logo_text.setImageResource(R.drawable.splash_text);
        tv = (TextView) v.findViewById(R.id.debug_info);
        // The debug view is hidden, but addDebugInfo keeps appending every timing entry to it.
        tv.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadAd sets splash_starttime. It has to run before loadObdabexNative, which measures its
        // elapsed times from that value.
        loadAd();
        // Starts the STEP1 timer before the Obdabex request, so the timeout counts from here
        // whether or not Obdabex loads.
        handler.sendEmptyMessageDelayed(MESSAGE_STEP1, step1_timeout);
        // Obdabex is requested only when its code was in the saved rank list. Otherwise STEP1
        // never schedules STEP2.
        if (loadObdabex) {
            loadObdabexNative();
        }
    }

    /**
     * Entry into the app goes through the host only when it is a SplashV2Activity. With a detached
     * fragment or another host this does nothing.
     */
    private void jumpImmediate() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {

            ((SplashV2Activity) activity).jumpImmediate();
        }

    }

    private void jumpImmediateOne() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {

            ((SplashV2Activity) activity).jumpImmediateOne();
        }

    }

    /**
     * Same host check as jumpImmediate. It is called before GDT or Baidu loads and on an Obdabex
     * type-1 click.
     */
    private void resetForThirdAD() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {

            ((SplashV2Activity) activity).resetForThirdAD();
        }
    }

    /**
     * 延迟进入应用时间
     */
    private void resetDelay() {
        // Called each time an image is put on screen and when the in-house image loads in time.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((SplashV2Activity) activity).resetDelay();
        }
    }

    /**
     * First call only arms the flag, and a call with the flag already set enters the app. Example:
     * the Baidu splash closes while paused, so onPause had cleared the flag. This call sets it,
     * and the next onResume finds it set and jumps.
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
        // Clearing here makes a Baidu close during the pause wait for onResume instead of entering
        // at once.
        canJumpImmediately = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the flag starts false, so nothing happens apart from arming it. A
        // jump happens only if a Baidu close set the flag while paused.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    /**
     * Writes static fields on SplashV2Activity, but only when the host is that class, so other
     * hosts receive nothing.
     */
    private void updateSplashInfo(String url, int splashId, int isThirdAD) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            SplashV2Activity.url = url;
            SplashV2Activity.type_id = splashId;
            SplashV2Activity.third_id = isThirdAD;
        }
    }

    private void addDebugInfo(String text) {
        tv.append(text + "\n");
    }

    /**
     * The value is an elapsed time for most entries. The start entries pass 0, or in loadAd the
     * raw splash_starttime.
     */
    private void addTime(String tag, long currentTime) {
        addDebugInfo(tag + ">>" + String.valueOf(currentTime));
    }

    // jesgoo的加载状态
    private int obdabex_status = 0;

    /**
     * Constructing AdvancedApi starts the request. Its results arrive through advancedApiListener,
     * either onAdReady or onAdFailed.
     */
    private void loadObdabexNative() {
        long currentTime = SystemClock.elapsedRealtime();
        addTime("obdabexNative-0-开始", currentTime - splash_starttime);
        obdabex_status = SPLASH_LOAD_STATUS_ING;
        advancedApi = new AdvancedApi(getContext(), "OBDABEX_AD_ID", AdSize.Initial, advancedApiListener);
    }

    /**
     * An ad without an image url counts as no ad: status failed and a failure statistic, with no
     * bitmap. Otherwise the image is fetched with the shared splash options, and only the From
     * callbacks act on the result.
     */
    private void afterLoadObdabexBannerAD() {
        String imgUrl = advancedApi.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            obdabex_status = SPLASH_LOAD_STATUS_FAILED;
            long currentTime = SystemClock.elapsedRealtime();
            addTime("obdabexNative-2-onNoAD", currentTime - splash_starttime);
            StatisticsAdUtils.onEvent6(getContext(), 5, 2, 0);
        } else {
            imageLoader.loadImage(imgUrl, loadSplashImageDisplayImageOptions, new ImageLoadingListener() {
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
                    long currentTime = SystemClock.elapsedRealtime();
                    addTime("obdabexNative-10-onADLoaded-图片加载成功", currentTime - splash_starttime);
                    // Storing the bitmap is what lets STEP1 or STEP2 choose the Obdabex image. A
                    // failure leaves it null, and the flow falls through to onGotoNext.
                    obdabex_status = SPLASH_LOAD_IMAGE_STATUS_SUCCESS;
                    bitmapObdabexNative = bitmap;
                    StatisticsAdUtils.onEvent9(getContext(), 0, currentTime - splash_starttime, 0, 5);
                }

                @Override
                public void onLoadingFailedFrom(String s, View view, FailReason failReason, LoadedFrom loadedFrom) {
                    long currentTime = SystemClock.elapsedRealtime();
                    addTime("obdabexNative-11-onADLoaded-图片加载失败", currentTime - splash_starttime);
                    // Only the status changes. The bitmap stays null, so a later checkpoint skips
                    // Obdabex.
                    obdabex_status = SPLASH_LOAD_IMAGE_STATUS_FAILED;
                }
            });
        }
    }

    //2.广点通
    private void loadGDTAd() {
        // Written only here, so the GDT load time is measured from this call, not from splash
        // start.
        gdt_starttime = SystemClock.elapsedRealtime();
        addTime("广点通-0-开始", 0);
        // The SDK draws into spalshContainer and uses third_timeout as its fetch timeout. A close,
        // a click or a no-ad result each enter the app at once, while presenting only records
        // statistics.
        SplashAD splashAD = new SplashAD(getActivity(), spalshContainer, "GDT_APP_ID", "GDT_POSITION_ID",
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        long currentTime = SystemClock.elapsedRealtime();
                        addTime("广点通-1-关闭onADDismissed", currentTime - splash_starttime);
                        jumpImmediate();
                    }

                    //无广告或广告加载失败时的回调，参数为错误码
                    @Override
                    public void onNoAD(int error) {
                        long currentTime = SystemClock.elapsedRealtime();
                        addTime("广点通-2-没有广告onNoAD", currentTime - splash_starttime);
                        StatisticsAdUtils.onEvent6(getContext(), 1, 2, 0);
                        // Error 404 also reports a timed no-fill event. Any other code only counts
                        // the failure.
                        if (error == 404) {
                            StatisticsAdUtils.onEvent10(getContext(), 1, 0, currentTime - gdt_starttime);
                        }
                        jumpImmediate();
                    }

                    @Override
                    public void onADPresent() {
                        long currentTime = SystemClock.elapsedRealtime();
                        StatisticsAdUtils.onEvent6(getContext(), 1, 2, 1);
                        StatisticsAdUtils.onEvent10(getContext(), 1, 1, currentTime - gdt_starttime);
                        StatisticsAdUtils.onEvent7(getContext(), 1, "", "", 0, 2);
                        addTime("广点通-3-成功展示onADPresent", currentTime - splash_starttime);
                    }

                    @Override
                    public void onADClicked() {
                        long currentTime = SystemClock.elapsedRealtime();
                        addTime("广点通-4-onADClicked", currentTime - splash_starttime);
                        StatisticsAdUtils.onEvent7(getContext(), 1, "", "", 1, 2);
                        jumpImmediate();
                    }
                }, (int) third_timeout);
    }


    //3.百度
    private void loadBaiduAd() {
        baidu_starttime = SystemClock.elapsedRealtime();
        addTime("baidu-0-开始", 0);
        SplashAd splashAd = new SplashAd(getActivity(), spalshContainer, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                long currentTime = SystemClock.elapsedRealtime();
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 1);
                StatisticsAdUtils.onEvent10(getContext(), 3, 1, currentTime - baidu_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 0, 2);
                addTime("baidu-1-成功展示onADPresent", currentTime - splash_starttime);
            }

            @Override
            public void onAdDismissed() {
                long currentTime = SystemClock.elapsedRealtime();
                addTime("baidu-2-关闭onADDismissed", currentTime - splash_starttime);
                // Unlike GDT, a Baidu close goes through the pause/resume handshake, so entry
                // waits if the fragment is paused.
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String error) {
                long currentTime = SystemClock.elapsedRealtime();
                addTime("baidu-3-失败onAdFailed" + error, currentTime - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 0);
                // A failure enters the app right away, and there is no further fallback after
                // Baidu.
                jumpImmediate();
            }

            @Override
            public void onAdClick() {
                long currentTime = SystemClock.elapsedRealtime();
                addTime("baidu-4-onADClicked", currentTime - splash_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 1, 2);
            }
        }, "BAIDU_AD_PLACE_ID", true);
    }

    //1.追追
    private int zhuizhui_status = 0;

    /**
     * Records launch counters, marks the in-house load as in progress, sets the shared start time
     * and loads the last success time into BaseFragmentActivity.time. It then sends the server
     * request. Work in the callbacks that uses the activity goes through onUiThread, whose onNull
     * branch only logs.
     */
    private void loadAd() {

        RequestManagerV3.splashAppearTimesInTheory(getContext());
        StatisticsAdUtils.onEvent8(getActivity(), 2, 0, 1);
        RequestManagerV3.requestSplashInfoTimes(getContext());
        zhuizhui_status = SPLASH_LOAD_STATUS_ING;
        splash_starttime = SystemClock.elapsedRealtime();
        addTime("zhuizhui-0-开始", splash_starttime);
        BaseFragmentActivity.time = SharedPreferencesUtil.getLong(getActivity(), "splash_success_time", -1L);
        // 向服务器请求开屏信息
        RequestManagerV4.loadSplash(getContext(), 0, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The status is set before the UI hop. bitmapZhuizhui stays null, so the
                // checkpoints fall back.
                zhuizhui_status = SPLASH_LOAD_STATUS_FAILED;
                onUiThread(new OnUiThread() {

                    @Override
                    public void onDo() {

                        RequestManagerV3.requestSplashInfoFailed(getContext());
                        long currentTime = SystemClock.elapsedRealtime();
                        addTime("zhuizhui-1-获取失败onFailure", currentTime - splash_starttime);
                    }

                    @Override
                    public void onNull() {
                        long currentTime = SystemClock.elapsedRealtime();
                        addTime("zhuizhui-1-获取失败onFailure-activity空", currentTime - splash_starttime);
                    }

                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS;
                // Saved here so onGotoNext can cancel this call.
                requestCall = call;
                String json = response.body().string();
                ResultSetting result = null;
                try {
                    // A malformed body leaves result null, which is handled like a failed request.
                    result = RequestManagerV4.GSON.fromJson(json, ResultSetting.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    onUiThread(new OnUiThread() {

                        @Override
                        public void onDo() {
                            RequestManagerV3.requestSplashInfoFailed(getContext());
                        }

                        @Override
                        public void onNull() {

                        }
                    });
                } else if (result.getErrorCode() == 0) {
                    long currentTime = SystemClock.elapsedRealtime();

                    RequestManagerV3.requestSplashInfoSucceed(getContext(), currentTime - splash_starttime);
                    SplashTime splash_time = result.getSetting_time();
                    List<String> ad_rank = result.getAd_client_sdk_rank();
                    // Saves the rank list that onCreate reads on the next launch.
                    SharedPreferencesUtil.putString(getContext(), "splash_ad_rank", SharedPreferencesUtil.list2String(ad_rank));
                    // With time settings present, the deadline is computed from them and the step2
                    // and third timeouts are stored for later launches. Without them, the deadline
                    // falls back to the stored start time.
                    if (splash_time != null) {
                        interval = SplashUtil.getStartTime(getContext(), RequestManagerV3.splash_type, splash_time);
                        SplashUtil.updateThirdTimeout(getContext(), splash_time);
                        SplashUtil.updateStep2Timeout(getContext(), splash_time);
                        BaseFragmentActivity.SPLASH_INTERVAL = SplashUtil.getMaintainTime(getContext(), splash_time);// 开屏的间隔
                    } else {
                        interval = SplashUtil.getStartTimeFromSharedPreferences(getContext(), RequestManagerV3.splash_type);
                    }
                    // 请求超过一个时间回调将不进行显示
                    if (currentTime - splash_starttime > interval) {
                        iv_logo.setTag(null);// 则将不能点击，否则点击进入有错误
                        UmengUtilV3.SplashDefaultArriveClick(getContext());
                        UmengUtilV3.splashRequestFailedBeforeTime(getContext());
                        RequestManagerV3.requestSplashInfoTimeOut(getContext(), currentTime - splash_starttime);
                    } else {
                        UmengUtilV3.splashRequestSuccessBeforeTime(getContext());
                        // Only the first entry of the list is ever used.
                        if (result.getSplash_screens() != null && result.getSplash_screens().size() > 0) {
                            zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS_HAS_DATA;
                            splashInfomation = result.getSplash_screens().get(0);
                            if (splashInfomation != null) {
                                // The image url comes from getDiffCover, given the entry's
                                // third-party flag and cover.
                                final String url = getDiffCover(splashInfomation.getIs_third_ad(), splashInfomation.getCover());
                                onUiThread(new OnUiThread() {

                                    @Override
                                    public void onDo() {
                                        long currentTime = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-18--开始加载图", currentTime - splash_starttime);
                                        zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_ING;

                                        // The image is fetched with the shared splash options, and
                                        // only the From callbacks act on the result.
                                        imageLoader.loadImage(url, loadSplashImageDisplayImageOptions, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_FAILED;
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                            }

                                            @Override
                                            public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
                                                zhuizhui_status = SPLASH_LOAD_IMAGE_STATUS_SUCCESS;
                                                // The bitmap is stored before the network deadline
                                                // check below. A late load therefore skips only the
                                                // statistics, tracking and resetDelay that follow,
                                                // and whether the image is shown still depends on
                                                // the handler.
                                                bitmapZhuizhui = loadedImage;
                                                SplashUtil.updateSplashSuccessTime(getContext());// 记录成功的时间
                                                long currentTime = SystemClock.elapsedRealtime();
                                                addTime("zhuizhui-17-加载图片完成", currentTime - splash_starttime);
                                                // Only network loads are checked against the
                                                // deadline again. A load from cache goes straight to
                                                // the "arrived" statistic.
                                                if (LoadedFrom.NETWORK == loadedFrom) {
                                                    RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                                    RequestManagerV3.downloadTheFirstRankSplashSucceed(getContext());
                                                    currentTime = SystemClock.elapsedRealtime();
                                                    if (currentTime - splash_starttime > interval) {
                                                        // 加载不及时，便不显示
                                                        RequestManagerV3.downloadTheFirstRankSplashTimeOut(getContext(),
                                                                currentTime - splash_starttime);
                                                        return;
                                                    } else {
                                                        RequestManagerV3.splashArrivedSucceedDownloaded(getContext(),
                                                                currentTime - splash_starttime);
                                                    }
                                                } else {
                                                    currentTime = SystemClock.elapsedRealtime();
                                                    RequestManagerV3.splashArrivedSucceed(getContext(),
                                                            currentTime - splash_starttime);
                                                }

                                                resetDelay();
                                                UmengUtilV3.SplashArriveClick(getContext());
                                                UmengUtilV3.SplashArriveUrlClick(getContext(), imageUri);
                                                // Ad entries fire each impression-tracking url.
                                                // Other entries report the display to the server,
                                                // and the response is ignored.
                                                if (splashInfomation.getIs_ad() == 1) {
                                                    List<String> lists = splashInfomation.getImpression_track_url();
                                                    if (lists != null && lists.size() > 0) {
                                                        for (String urls : lists) {
                                                            uploadAd(urls);
                                                        }
                                                    }

                                                } else {
                                                    RequestManagerV3.splashInfoDisplay(getActivity(), splashInfomation.getId(),
                                                            new Response.Listener<ErrorCode>() {

                                                                @Override
                                                                public void onResponse(ErrorCode response) {
                                                                }
                                                            }, new Response.ErrorListener() {

                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                }
                                                            });
                                                }
                                            }

                                            @Override
                                            public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
                                                // Download statistics are sent only for network
                                                // loads. Any failure leaves bitmapZhuizhui null.
                                                if (LoadedFrom.NETWORK == loadedFrom) {
                                                    RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                                    RequestManagerV3.downloadTheFirstRankSplashFailed(getContext());
                                                }
                                                long currentTime = SystemClock.elapsedRealtime();
                                                addTime("zhuizhui-15-追追加载图片失败", currentTime - splash_starttime);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNull() {
                                        long currentTime = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-14-追追加载图片失败-activity空", currentTime - splash_starttime);
                                    }
                                });
                            } else {
                                // The list had entries, but the first one was null, so the
                                // response is treated as having no splash info.
                                noZhuizhuiAD = true;
                                onUiThread(new OnUiThread() {

                                    @Override
                                    public void onDo() {
                                        SplashUtil.splashInfoNull(getContext());
                                        long currentTime = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-13-没有闪屏信息", currentTime - splash_starttime);
                                    }

                                    @Override
                                    public void onNull() {
                                        long currentTime = SystemClock.elapsedRealtime();
                                        addTime("zhuizhui-13-没有闪屏信息-activity空", currentTime - splash_starttime);
                                    }
                                });
                            }
                        } else {
                            // An empty or missing list counts as a successful response with no
                            // data.
                            zhuizhui_status = SPLASH_LOAD_STATUS_SUCCESS_EMPTY;
                            noZhuizhuiAD = true;
                            onUiThread(new OnUiThread() {

                                @Override
                                public void onDo() {
                                    SplashUtil.splashInfoNull(getContext());
                                    long currentTime = SystemClock.elapsedRealtime();
                                    addTime("zhuizhui-12-没有闪屏信息", currentTime - splash_starttime);
                                }

                                @Override
                                public void onNull() {
                                    long currentTime = SystemClock.elapsedRealtime();
                                    addTime("zhuizhui-12--没有闪屏信息-activity空", currentTime - splash_starttime);
                                }
                            });
                        }
                    }
                } else {
                    // A nonzero error code is reported as a failed request, and no image is
                    // loaded.
                    noZhuizhuiAD = true;
                    onUiThread(new OnUiThread() {

                        @Override
                        public void onDo() {
                            RequestManagerV3.requestSplashInfoFailed(getContext());
                            long currentTime = SystemClock.elapsedRealtime();
                            addTime("zhuizhui-11-没有闪屏信息-不为SUCCESS", currentTime - splash_starttime);
                        }

                        @Override
                        public void onNull() {
                            long currentTime = SystemClock.elapsedRealtime();
                            addTime("zhuizhui-11-没有闪屏信息-不为SUCCESS-activity空", currentTime - splash_starttime);
                        }
                    });
                }
            }
        });
    }

}
