/*
 * Shows a splash screen: it fetches the app's own splash image, and if that does not arrive within
 * a configured timeout it falls back to a third-party splash ad SDK or leaves the screen. When the
 * activity is created, the fragment reads timeouts and an ad order from SharedPreferences, starts
 * the network request in loadAd and posts a delayed message to the handler. The okhttp callback
 * and the handler race on the shared ad_status field. Whichever finishes first sets it to
 * SPLASH_STATUS_FINISH (image shown) or SPLASH_STATUS_CANCEL (timed out), and the other side then
 * backs off. All navigation is delegated to SplashV2Activity.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class SplashV2Fragment extends BaseFragment {
    /**
     * Race flag between the image path and the timeout handler: 0 while pending, then
     * SPLASH_STATUS_FINISH or SPLASH_STATUS_CANCEL. Once it is CANCEL, a later image completion
     * does not turn it into FINISH.
     */
    private int ad_status = 0;
    private FrameLayout spalshContainer;
    /**
     * Base of every elapsed-time measurement, taken from SystemClock.elapsedRealtime() in loadAd
     * so that it is not affected by wall-clock changes.
     */
    private long splash_starttime;
    private ImageView iv_logo;
    private TextView tv;
    /**
     * Passed as the int fetch timeout to the com.qq.e SplashAD. It is read from preferences first
     * and replaced when a response carries a SplashTime.
     */
    private long third_timeout;
    /**
     * Delay before the handler message fires and the own splash is abandoned in favour of
     * third-party ads or a jump.
     */
    private long zhuizhui_timeout;
    private static final int SPLASH_STATUS_FINISH = 1;
    private static final int SPLASH_STATUS_CANCEL = 2;
    private long gdt_starttime;
    private long baidu_starttime;
    /**
     * Deadline in milliseconds after splash_starttime for the own splash to be usable. For
     * example, with interval 1500 a response that arrives at 1800 ms is dropped.
     */
    private long interval;
    /**
     * Only assigned inside onResponse, so the handler can cancel it only after a response has
     * begun arriving.
     */
    private Call requestCall;
    /**
     * SDK codes in priority order, as strings. The handler acts only on "4" and "3" and ignores
     * other entries.
     */
    private List<String> ad_rank;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and wires the logo view, which later both shows the downloaded image
        // and carries the SplashInfomation in its tag for the click listener.
        View v = inflater.inflate(R.layout.fragment_splash, container, false);
        spalshContainer = (FrameLayout) v.findViewById(R.id.splashcontainer);
        iv_logo = (ImageView) v.findViewById(R.id.logo);
        iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_logo.setOnClickListener(onClickListener);
        ImageView logo_text = (ImageView) v.findViewById(R.id.logo_text);
        LayoutParamsSizeUtil.getInstance(metrics).setDefaultSplashLayoutParam(logo_text);
        LayoutParamsSizeUtil.getInstance(metrics).setDifferentSplashLogoLayoutParam(iv_logo);
        logo_text.setImageResource(R.drawable.splash_text);
        tv = (TextView) v.findViewById(R.id.debug_info);
        // The debug TextView stays hidden, so addTime output accumulates without being seen.
        tv.setVisibility(View.GONE);
        return v;
    }

    //读取超时配置和广告顺序,启动追追超时计时
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ad_rank read here is the list that a previous successful response stored under
        // "splash_ad_rank". When nothing is stored it stays null, and a timeout then jumps
        // straight away instead of trying an SDK.
        third_timeout = SplashUtil.getThirdTimeoutFromSharedPreferences(getContext());
        zhuizhui_timeout = SplashUtil.getStep1TimeoutFromSharedPreferences(getContext());
        String str = SharedPreferencesUtil.getString(getContext(), "splash_ad_rank");
        if (!TextUtils.isEmpty(str)) {
            ad_rank = SharedPreferencesUtil.string2List(str);
        }
        // loadAd sets splash_starttime and resets ad_status before the timer is posted, so the
        // handler always measures from this run's start.
        loadAd();
        handler.sendEmptyMessageDelayed(0, zhuizhui_timeout);//超时后改用第三方广告或跳转
    }

    /**
     * Two-step gate used by jumpWhenCanClick. It is cleared in onPause and set in onResume, so a
     * dismissal that arrives while paused is turned into a jump on the next resume.
     */
    public boolean canJumpImmediately = false;

    private void jumpImmediate() {
        // Navigation is delegated to the host. If the fragment is detached or hosted elsewhere,
        // nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            ((SplashV2Activity) activity).jumpImmediate();
        }
    }


    private void resetForThirdAD() {
        // Asks the host activity to prepare for a third-party ad once the own splash has been
        // abandoned. This is called before any SDK is loaded.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            ((SplashV2Activity) activity).resetForThirdAD();
        }
    }

    private void resetDelay() {
        // Called only after the own image is shown, so the host can restart its display delay from
        // that moment.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((SplashV2Activity) activity).resetDelay();
        }
    }

    /**
     * Stores the clicked splash's URL and ids in static fields of SplashV2Activity, where the
     * activity can read them on the jump that follows. Nothing is stored if the host is another
     * activity.
     */
    private void updateSplashInfo(String url, int type_id, int third_id) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof SplashV2Activity) {
            SplashV2Activity.url = url;
            SplashV2Activity.type_id = type_id;
            SplashV2Activity.third_id = third_id;
        }
    }

    private void addDebugInfo(String info) {
        // Each entry is appended on its own line, so the hidden view builds up a log of tagged
        // timings.
        tv.append(info + "\n");
    }

    private void addTime(String tag, long time) {
        addDebugInfo(tag + ">>" + String.valueOf(time));
    }

    /**
     * Runs on the thread that created the fragment. Its only message is the zhuizhui_timeout
     * message posted in onActivityCreated.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            long now = SystemClock.elapsedRealtime();
            addTime("30", now - splash_starttime);
            addTime("30", ad_status);
            // The image already arrived and was shown, so the timeout has nothing left to do.
            if (ad_status == SPLASH_STATUS_FINISH) {
                return;
            }
            // Setting CANCEL before anything else makes the pending response and image callbacks
            // back off even if they finish after this point.
            ad_status = SPLASH_STATUS_CANCEL;
            addTime("31", now - splash_starttime);

            resetForThirdAD();

            // Stops any image display bound to the logo and aborts the okhttp call, so a late
            // splash cannot appear over the third-party ad.
            if (imageLoader != null && iv_logo != null) {
                imageLoader.cancelDisplayTask(iv_logo);
            }

            if (requestCall != null) {
                requestCall.cancel();
            }

            // The first entry that is "4" or "3" decides which SDK loads. For example,
            // ["1","3","4"] skips "1" and loads the com.baidu.mobads ad, while ["2"] matches
            // nothing and jumps immediately.
            if (ad_rank != null && ad_rank.size() > 0) {
                boolean hasAD = false;
                for (String sdk : ad_rank) {
                    if (String.valueOf(4).equals(sdk)) {
                        hasAD = true;
                        loadGDTSplashAd();
                        break;
                    }
                    if (String.valueOf(3).equals(sdk)) {
                        hasAD = true;
                        loadBaiduAd();
                        break;
                    }
                }
                if (!hasAD) {
                    jumpImmediate();
                }

            } else {
                jumpImmediate();
            }

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the logo view is handled. Its tag is set from the response and cleared to null
            // when the response came too late, so a late splash is not clickable.
            switch (v.getId()) {
                case R.id.logo:
                    if (v.getTag() != null) {
                        SplashInfomation s = (SplashInfomation) v.getTag();

                        String surl = s.getUrl();
                        int type_id = s.getId();
                        int third_id = s.getIs_third_ad();
                        updateSplashInfo(surl, type_id, third_id);
                        UmengUtilV3.SplashClick(getActivity(), surl);
                        // A splash with an empty URL records the click but neither navigates nor
                        // reports tracking.
                        if (!TextUtils.isEmpty(surl)) {
                            jumpImmediate();

                            // When is_ad is 1, the splash is treated as an ad and each click
                            // tracking URL goes to uploadAd. Otherwise the click is reported by id
                            // through splashInfoClick, and both its listeners ignore the result.
                            if (s.getIs_ad() == 1) {
                                List<String> list = s.getClick_track_url();
                                if (list != null && list.size() > 0) {
                                    for (String url : list) {
                                        uploadAd(url);
                                    }
                                }
                            } else {
                                RequestManagerV3.splashInfoClick(getActivity(), s.getId(), new Response.Listener<ErrorCode>() {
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
                    break;
            }
        }
    };

    private void loadGDTSplashAd() {
        // Start time for the SDK's own load-duration statistic, kept separate from
        // splash_starttime.
        gdt_starttime = SystemClock.elapsedRealtime();
        // The SplashAD renders into spalshContainer and takes third_timeout, cast to int, as its
        // fetch limit. It reports back through the listener below.
        SplashAD splashAD = new SplashAD(getActivity(), spalshContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID"
                , new SplashADListener() {
            @Override
            public void onADDismissed() {
                long begin = SystemClock.elapsedRealtime();
                addTime("40-广点通-关闭onADDismissed", begin - splash_starttime);
                // Dismissal jumps at once, without the pause gate used on the Baidu path.
                jumpImmediate();
            }

            @Override
            public void onNoAD(int i) {

                long begin = SystemClock.elapsedRealtime();
                addTime("41-广点通-没有广告onNoAD", begin - splash_starttime);
                //没有广告
                StatisticsAdUtils.onEvent6(getContext(), 4, 2, 0);
                // The duration statistic is sent only for error code 404. Every no-ad case still
                // sends the event and jumps.
                if (i == 404) {
                    StatisticsAdUtils.onEvent10(getContext(), 4, 0, begin - gdt_starttime);
                }

                jumpImmediate();
            }

            @Override
            public void onADPresent() {
                long begin = SystemClock.elapsedRealtime();
                //广告成功展示
                StatisticsAdUtils.onEvent6(getContext(), 4, 2, 1);
                // The duration reported here is measured from gdt_starttime, not from the splash
                // start.
                StatisticsAdUtils.onEvent10(getContext(), 4, 1, begin - gdt_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 4, "", "", 0, 2);
                addTime("42-广点通-成功展示onADPresent", begin - splash_starttime);

            }

            @Override
            public void onADClicked() {
                long begin = SystemClock.elapsedRealtime();
                addTime("43-广点通-onADClicked", begin - splash_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 4, "", "", 1, 2);
                jumpImmediate();
            }
        }, (int) third_timeout);
    }

    /**
     * The first call only arms the flag and the second call jumps. If the fragment is resumed,
     * onResume has already armed it, so a dismissal jumps at once. If it is paused, the dismissal
     * arms it and onResume then jumps.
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
        // The flag can only be true here if jumpWhenCanClick armed it while paused, so a pending
        // dismissal becomes a jump. The flag is then set true so that later dismissals jump
        // directly.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    private void loadBaiduAd() {
        // This SplashAd takes no timeout argument, unlike the GDT path, and renders into the same
        // container.
        baidu_starttime = SystemClock.elapsedRealtime();
        new SplashAd(getActivity(), spalshContainer, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                //广告成功展示
                long begin = SystemClock.elapsedRealtime();
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 1);
                StatisticsAdUtils.onEvent10(getContext(), 3, 1, begin - baidu_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 0, 2);
                addTime("42-baidu-成功展示onADPresent", begin - splash_starttime);
            }

            @Override
            public void onAdDismissed() {
                long begin = SystemClock.elapsedRealtime();
                addTime("40-baidu-关闭onADDismissed", begin - splash_starttime);
                // Dismissal goes through the pause gate, so leaving the screen is deferred while
                // the fragment is paused.
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String s) {
                long begin = SystemClock.elapsedRealtime();
                addTime("41-baidu-失败onAdFailed" + s, begin - splash_starttime);
                StatisticsAdUtils.onEvent6(getContext(), 3, 2, 0);
                // On failure the screen is left without trying another entry of ad_rank.
                jumpImmediate();
            }

            @Override
            public void onAdClick() {
                long begin = SystemClock.elapsedRealtime();
                addTime("53-百度-onADClicked", begin - splash_starttime);
                StatisticsAdUtils.onEvent7(getContext(), 3, "", "", 1, 2);
            }
        }, "YOUR_BAIDU_AD_PLACE_ID", true);
    }

    private void loadAd() {
        // These statistics calls come before the timer starts, so they count every splash attempt,
        // including ones that later time out.
        RequestManagerV3.splashAppearTimesInTheory(getContext());
        StatisticsAdUtils.onEvent8(getActivity(), 2, 0, 1);
        //统计请求次数
        RequestManagerV3.requestSplashInfoTimes(getContext());

        ad_status = 0;
        splash_starttime = SystemClock.elapsedRealtime();
        addTime("0-开始", splash_starttime);

        // Loads the last successful display time into a static field on BaseFragmentActivity, or
        // -1 when none was stored.
        BaseFragmentActivity.time = SharedPreferencesUtil.getLong(getActivity(), "splash_success_time", -1L);


        RequestManagerV4.loadSplash(getContext(), 0, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures only report and log; navigation is left to the pending timeout handler.
                onUiThread(new OnUiThread() {
                    @Override
                    public void onDo() {
                        RequestManagerV3.requestSplashInfoFailed(getContext());
                        long now = SystemClock.elapsedRealtime();
                        addTime("17-追追获取失败", now - splash_starttime);
                    }

                    @Override
                    public void onNull() {
                        long now = SystemClock.elapsedRealtime();
                        addTime("19-追追获取失败-activity空", now - splash_starttime);
                    }
                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Stored so that the timeout handler can cancel further work on this call.
                requestCall = call;
                // The body is read and parsed on okhttp's worker thread. Malformed JSON leaves
                // parsed as null, which takes the failure branch below.
                final String str = response.body().string();
                ResultSetting parsed = null;
                try {
                    parsed = RequestManagerV4.GSON.fromJson(str, ResultSetting.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                final ResultSetting resultSetting = parsed;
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
                    return;
                }
                // An error code of 0 is the only success case. Any other value reports the request
                // as failed.
                if (resultSetting.getErrorCode() == 0) {
                    long now = SystemClock.elapsedRealtime();
                    RequestManagerV3.requestSplashInfoSucceed(getContext(), now - splash_starttime);
                    SplashTime splashTime = resultSetting.getSetting_time();
                    // Saving the rank here makes it the fallback order for the next launch, which
                    // reads it in onActivityCreated.
                    ad_rank = resultSetting.getAd_client_sdk_rank();
                    SharedPreferencesUtil.putString(getContext(), "splash_ad_rank", SharedPreferencesUtil.list2String(ad_rank));
                    // With a SplashTime in the response, interval, third_timeout and the static
                    // SPLASH_INTERVAL are derived from it. Without one, interval and third_timeout
                    // fall back to stored values and SPLASH_INTERVAL is left unchanged.
                    if (splashTime != null) {
                        interval = SplashUtil.getStartTime(getContext(), RequestManagerV3.splash_type, splashTime);
                        third_timeout = SplashUtil.updateThirdTimeout(getContext(), splashTime);
                        BaseFragmentActivity.SPLASH_INTERVAL = SplashUtil.getMaintainTime(getContext(), splashTime);
                    } else {
                        interval = SplashUtil.getStartTimeFromSharedPreferences(getContext(), RequestManagerV3.splash_type);
                        third_timeout = SplashUtil.getThirdTimeoutFromSharedPreferences(getContext());
                    }

                    // A response later than interval is discarded and its splash becomes
                    // unclickable. The timeout handler still decides what happens next.
                    if ((now - splash_starttime) > interval) {
                        iv_logo.setTag(null);
                        UmengUtilV3.SplashDefaultArriveClick(getContext());
                        UmengUtilV3.splashRequestFailedBeforeTime(getContext());
                        RequestManagerV3.requestSplashInfoTimeOut(getContext(), now - splash_starttime);
                        return;
                    } else {
                        UmengUtilV3.splashRequestSuccessBeforeTime(getContext());
                    }
                    // With no splash screens, only the first-screen statistics are recorded and
                    // the timeout handler takes over.
                    if (resultSetting.getSplash_screens() == null || resultSetting.getSplash_screens().size() <= 0) {
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                SplashUtil.splashInfoNull(getContext());
                                long now = SystemClock.elapsedRealtime();
                                addTime("15-追追-没有闪屏信息", now - splash_starttime);
                            }

                            @Override
                            public void onNull() {
                                long now = SystemClock.elapsedRealtime();
                                addTime("19-追追-没有闪屏信息-activity空", now - splash_starttime);
                            }
                        });
                        return;
                    }
                    // Only the first screen is used. The tag is set before the null check, so a
                    // null entry also leaves the logo without a click target.
                    final SplashInfomation splashInfomation = resultSetting.getSplash_screens().get(0);
                    iv_logo.setTag(splashInfomation);
                    if (splashInfomation == null) {
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                SplashUtil.splashInfoNull(getContext());
                                long now = SystemClock.elapsedRealtime();
                                addTime("16-追追-没有闪屏信息", now - splash_starttime);
                            }

                            @Override
                            public void onNull() {
                                long now = SystemClock.elapsedRealtime();
                                addTime("19-追追-没有闪屏信息-activity空", now - splash_starttime);
                            }
                        });

                        return;
                    }
                    // getDiffCover chooses the image URL from the is_third_ad flag and the cover.
                    final String url = getDiffCover(splashInfomation.getIs_third_ad(), splashInfomation.getCover());

                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            long now = SystemClock.elapsedRealtime();
                            // A second check on the UI thread, because the handler may have
                            // cancelled the splash while the response was being parsed.
                            if (ad_status == SPLASH_STATUS_CANCEL) {
                                //已经取消了
                                addTime("37-追追超时取消", splash_starttime);
                                return;
                            }
                            addTime("11-追追-成功", now - splash_starttime);
                            // The image is loaded without a target view and set on the logo by
                            // hand. This lets completion be checked against ad_status and interval
                            // before anything is shown.
                            imageLoader.loadImage(url, loadSplashImageDisplayImageOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
                                    SplashUtil.updateSplashSuccessTime(getContext());
                                    long now = SystemClock.elapsedRealtime();
                                    addTime("20-追追加载图片完成", now - splash_starttime);
                                    // Claims the race for the image path. If the handler already
                                    // cancelled, the status stays CANCEL and nothing is shown.
                                    if (ad_status != SPLASH_STATUS_CANCEL) {
                                        ad_status = SPLASH_STATUS_FINISH;
                                    }
                                    if (ad_status == SPLASH_STATUS_FINISH) {
                                        // Only a network download is checked again against
                                        // interval. For example, a download finishing at 2100 ms
                                        // with interval 1500 is reported as a timeout and not
                                        // shown, while a cached load is shown regardless.
                                        if (LoadedFrom.NETWORK == loadedFrom) {
                                            RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                            RequestManagerV3.downloadTheFirstRankSplashSucceed(getContext());
                                            now = SystemClock.elapsedRealtime();
                                            if ((now - splash_starttime) > interval) {
                                                RequestManagerV3.downloadTheFirstRankSplashTimeOut(getContext(), now - splash_starttime);
                                                return;
                                            } else {
                                                RequestManagerV3.splashArrivedSucceedDownloaded(getContext(), now - splash_starttime);
                                            }
                                        } else {
                                            long arrive_time = SystemClock.elapsedRealtime();
                                            RequestManagerV3.splashArrivedSucceed(getContext(), arrive_time - splash_starttime);
                                        }
                                        // Restarts the host's delay before showing the bitmap, so
                                        // the display time counts from the moment the image
                                        // appears.
                                        resetDelay();
                                        iv_logo.setImageBitmap(loadedImage);
                                        UmengUtilV3.SplashArriveClick(getContext());
                                        UmengUtilV3.SplashArriveUrlClick(getContext(), imageUri);
                                        // Ads send each impression tracking URL to uploadAd, while
                                        // the app's own splashes report display by id, mirroring
                                        // the click handling.
                                        if (splashInfomation.getIs_ad() == 1) {
                                            List<String> list = splashInfomation.getImpression_track_url();
                                            if (list != null && list.size() > 0) {
                                                for (String url : list) {
                                                    uploadAd(url);
                                                }
                                            }
                                        } else {
                                            RequestManagerV3.splashInfoDisplay(getActivity(), splashInfomation.getId(), new Response.Listener<ErrorCode>() {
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

                                @Override
                                public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {

                                    // A network failure is counted as a failed first-rank download
                                    // whatever the status is. After that, failures only log, and
                                    // the timeout handler remains responsible for moving on.
                                    if (LoadedFrom.NETWORK == loadedFrom) {
                                        RequestManagerV3.downloadTheFirstRankSplash(getContext());
                                        RequestManagerV3.downloadTheFirstRankSplashFailed(getContext());
                                    }

                                    if (ad_status == SPLASH_STATUS_CANCEL) {
                                        //已经取消了
                                        addTime("38-追追加载图片失败-取消", splash_starttime);
                                        return;
                                    } else {
                                        long now = SystemClock.elapsedRealtime();
                                        addTime("21-追追加载图片失败", now - splash_starttime);
                                    }
                                }
                            });


                        }

                        @Override
                        public void onNull() {
                            long now = SystemClock.elapsedRealtime();
                            addTime("19-追追加载图片失败-activity空", now - splash_starttime);
                        }
                    });


                } else {
                    // Runs when the server returns a non-zero error code. It only reports and
                    // logs, leaving navigation to the timeout.
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            RequestManagerV3.requestSplashInfoFailed(getContext());
                            long now = SystemClock.elapsedRealtime();
                            addTime("14-没有闪屏信息-不为SUCCESS", now - splash_starttime);
                            return;
                        }

                        @Override
                        public void onNull() {
                            long now = SystemClock.elapsedRealtime();
                            addTime("19-没有闪屏信息-不为SUCCESS-activity空", now - splash_starttime);
                        }
                    });


                }


            }
        });
    }
}
