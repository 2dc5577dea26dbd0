package com.cy.android.v4.util;

import android.content.Context;
import android.os.SystemClock;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.model.SplashTime;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;

/**
 * 开屏的时间设置：服务器下发的 SplashTime 存进 SharedPreferences，开屏页从中读取各步超时。
 * 键与 SplashActivity / FragmentTabs 中的写法一致；时间单位都是毫秒（维持时间除外，服务器给的是分钟）。
 */
public class SplashUtil {

    /**
     * 启动时等待自家开屏的最长时间的默认值（与 SplashActivity 相同：取不到时用 1000）
     */
    private static final long DEFAULT_START_TIME = 1000;
    /**
     * 第二步（native 广告 sdk）超时的默认值
     */
    private static final long DEFAULT_STEP2_TIMEOUT = 1000;
    /**
     * 第三方（非 native）广告 sdk 超时的默认值
     */
    private static final long DEFAULT_THIRD_TIMEOUT = 3000;
    /**
     * 两次开屏的最短间隔的默认值：30 分钟（与 BaseFragmentActivity 相同）
     */
    private static final long DEFAULT_MAINTAIN_TIME = 1000 * 60 * 30;

    /**
     * type 0 为 App 启动，其他为从后台返回；键名与服务器字段交错（与 FragmentTabs 相同）：
     * 启动用 launch_app_start_time，返回用 splash_start_time
     */
    private static String getStartTimeKey(int type) {
        // The key names cross over: type 0 reads LAUNCH_APP_STAR_TIME, which getStartTime fills
        // from splash_start_time.
        return type == 0 ? SharedPreferencesUtil.LAUNCH_APP_STAR_TIME : SharedPreferencesUtil.SPLASH_STAR_TIME;
    }

    /**
     * 服务器给出的等待时间：先存下两种时间（大于 0 的才存），再按 type 取对应的一个；
     * 为 0 时用上次存下的值，仍为 0 则为 1000
     */
    public static long getStartTime(Context context, int type, SplashTime splashTime) {
        // With no server data, the stored value (or 1000) is returned and nothing is written.
        if (splashTime == null) {
            return getStartTimeFromSharedPreferences(context, type);
        }
        // Both times are stored whatever type is, so the other kind of start later finds a fresh
        // value.
        if (splashTime.getSplash_start_time() > 0) {
            SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.LAUNCH_APP_STAR_TIME, splashTime.getSplash_start_time());
        }
        if (splashTime.getSplash_restart_time() > 0) {
            SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPLASH_STAR_TIME, splashTime.getSplash_restart_time());
        }
        long interval = (type == 0) ? splashTime.getSplash_start_time() : splashTime.getSplash_restart_time();
        // Example: type 1 with restart time 0 and start time 800 stores 800 for launch, then
        // returns the stored restart value, or 1000 if there is none.
        if (interval <= 0) {
            interval = getStartTimeFromSharedPreferences(context, type);
        }
        return interval;
    }

    /**
     * 上次存下的等待时间，没有时为 1000
     */
    public static long getStartTimeFromSharedPreferences(Context context, int type) {
        long interval = SharedPreferencesUtil.getLong(context, getStartTimeKey(type));
        // A stored value of 0 or less counts as unset and gives 1000 ms.
        if (interval <= 0) {
            interval = DEFAULT_START_TIME;
        }
        return interval;
    }

    /**
     * 第一步：等待自家开屏的时间，即当前开屏类型（RequestManagerV3.splash_type）的等待时间
     */
    public static long getStep1TimeoutFromSharedPreferences(Context context) {
        // Uses whatever RequestManagerV3.splash_type holds at call time.
        return getStartTimeFromSharedPreferences(context, RequestManagerV3.splash_type);
    }

    /**
     * 第二步：native 广告 sdk 的超时
     */
    public static long getStep2TimeoutFromSharedPreferences(Context context) {
        long timeout = SharedPreferencesUtil.getLong(context, SharedPreferencesUtil.SPALSH_STEP2_TIMEOUT);
        // A stored value of 0 or less gives 1000 ms.
        return timeout <= 0 ? DEFAULT_STEP2_TIMEOUT : timeout;
    }

    /**
     * 第三方（非 native）广告 sdk 的超时
     */
    public static long getThirdTimeoutFromSharedPreferences(Context context) {
        long timeout = SharedPreferencesUtil.getLong(context, SharedPreferencesUtil.SPLASH_THIRD_TIMEOUT);
        // A stored value of 0 or less gives 3000 ms.
        return timeout <= 0 ? DEFAULT_THIRD_TIMEOUT : timeout;
    }

    /**
     * 存下服务器的第三方 sdk 超时（splash_nonnative_sdk_time，大于 0 时），返回现在生效的值
     */
    public static long updateThirdTimeout(Context context, SplashTime splashTime) {
        if (splashTime != null && splashTime.getSplash_nonnative_sdk_time() > 0) {
            SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPLASH_THIRD_TIMEOUT, splashTime.getSplash_nonnative_sdk_time());
            // The server value takes effect at once; without one the stored value or 3000 ms is
            // used.
            return splashTime.getSplash_nonnative_sdk_time();
        }
        return getThirdTimeoutFromSharedPreferences(context);
    }

    /**
     * 存下服务器的 native sdk 超时（splash_native_sdk_time，大于 0 时），返回现在生效的值
     */
    public static long updateStep2Timeout(Context context, SplashTime splashTime) {
        if (splashTime != null && splashTime.getSplash_native_sdk_time() > 0) {
            SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPALSH_STEP2_TIMEOUT, splashTime.getSplash_native_sdk_time());
            // The server value takes effect at once; without one the stored value or 1000 ms is
            // used.
            return splashTime.getSplash_native_sdk_time();
        }
        return getStep2TimeoutFromSharedPreferences(context);
    }

    /**
     * 开屏维持时间（两次开屏的最短间隔）：服务器给的分钟数大于 0 时换算成毫秒存到 splash_interval 并返回，
     * 否则返回上次存下的值，没有时为 30 分钟
     */
    public static long getMaintainTime(Context context, SplashTime splashTime) {
        if (splashTime != null && splashTime.getSplash_maintain_time() > 0) {
            // long 运算，避免 int 溢出
            long maintain = splashTime.getSplash_maintain_time() * 1000L * 60;
            SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPLASH_INTERVAL, maintain);
            return maintain;
        }
        long maintain = SharedPreferencesUtil.getLong(context, SharedPreferencesUtil.SPLASH_INTERVAL);
        // The default of 30 minutes is 1,800,000 ms.
        return maintain <= 0 ? DEFAULT_MAINTAIN_TIME : maintain;
    }

    /**
     * 开屏图加载成功：记下时间（内存和 SharedPreferences），回到前台时据此判断是否再次开屏
     */
    public static void updateSplashSuccessTime(Context context) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a stored value
        // compares correctly only within the same boot.
        BaseFragmentActivity.time = SystemClock.elapsedRealtime();
        // Kept both in memory and in preferences so the value outlives the process.
        SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPLASH_SUCCESS_TIME, BaseFragmentActivity.time);
    }

    /**
     * 服务器没有开屏信息：上报，并同样记下时间
     */
    public static void splashInfoNull(Context context) {
        // Records the same kind of timestamp as a successful splash, so the minimum interval also
        // applies after an empty response.
        BaseFragmentActivity.time = SystemClock.elapsedRealtime();
        RequestManagerV3.splashInfoIsNull(context);
        SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.SPLASH_SUCCESS_TIME, BaseFragmentActivity.time);
    }
}
