/* Stand-in for the Alibaba (Aliyun) feedback SDK's FeedbackAPI (not served by any registry):
 * init records the app key; getFeedbackFragment gives an empty Fragment; setFeedbackFragment
 * counts the request and calls, posted to the main thread, the app's success Callable, or its
 * failure Callable when the setting openFails (-Dstubs.alibaba-feedback.openFails, default
 * false) is true. Shows nothing of its own, no network. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    public static boolean openFails = Boolean.getBoolean("stubs.alibaba-feedback.openFails");

    public static Application application;
    public static String appKey;
    public static int openRequests;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static Fragment getFeedbackFragment() {
        return new Fragment();
    }

    public static void setFeedbackFragment(Callable<?> successCallable, Callable<?> failCallable) {
        openRequests++;
        final Callable<?> callable = openFails ? failCallable : successCallable;
        if (callable != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callable.call();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }
}
