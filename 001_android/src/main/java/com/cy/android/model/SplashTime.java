/*
 * Holds splash screen timing settings: a maintain time in minutes and four long timing values. One
 * helper converts the minute value to milliseconds; every other member is a plain getter or
 * setter.
 */
package com.cy.android.model;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java derives one from the class structure, and
 * adding or renaming a field changes it.
 */
public class SplashTime implements Serializable {
    private int splash_maintain_time; // 开屏页面维持时间，单位是分钟
    private long splash_start_time; // 开屏广告在App启动的时候出现
    private long splash_restart_time; // 开屏广告在App从后台回来的时候出现
    private long splash_nonnative_sdk_time; // 开屏广告第三方的sdk超时时间
    private long splash_native_sdk_time; // 开屏广告native的sdk超时时间

    /**
     * 得到开屏页面的过期时间 (毫秒)
     */
    public long getSplashMaintainTimeInMS() {
        // Multiplies the minutes by 1000 and then 60 in int arithmetic, and only the product is
        // widened to long: 5 minutes gives 5 * 1000 * 60 = 300000 ms, and 0 gives 0.
        return splash_maintain_time * 1000 * 60;
    }

    public int getSplash_maintain_time() {
        return splash_maintain_time;
    }

    public void setSplash_maintain_time(int splash_maintain_time) {
        this.splash_maintain_time = splash_maintain_time;
    }

    public long getSplash_start_time() {
        return splash_start_time;
    }

    public void setSplash_start_time(long splash_start_time) {
        this.splash_start_time = splash_start_time;
    }

    public long getSplash_restart_time() {
        return splash_restart_time;
    }

    public void setSplash_restart_time(long splash_restart_time) {
        this.splash_restart_time = splash_restart_time;
    }

    public long getSplash_nonnative_sdk_time() {
        return splash_nonnative_sdk_time;
    }

    public void setSplash_nonnative_sdk_time(long splash_nonnative_sdk_time) {
        this.splash_nonnative_sdk_time = splash_nonnative_sdk_time;
    }

    public long getSplash_native_sdk_time() {
        return splash_native_sdk_time;
    }

    public void setSplash_native_sdk_time(long splash_native_sdk_time) {
        this.splash_native_sdk_time = splash_native_sdk_time;
    }
}
