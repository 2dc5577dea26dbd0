/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: the served
 * com.umeng.analytics:analytics 6.0.1 lacks onEventBegin/onEventEnd, which the app calls 83 times
 * each, and no served version has them. It sends nothing: it keeps every event in `events`
 * ("id" or "id:label" or "id:{map}"; a begin/end pair as "id:label:<ms>") so a caller can see them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final List<String> events = new CopyOnWriteArrayList<String>();
    public static final List<String> pages = new CopyOnWriteArrayList<String>();
    private static final Map<String, Long> begun = new ConcurrentHashMap<String, Long>();

    public static void onEvent(Context context, String id, String label) {
        events.add(id + ":" + label);
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        events.add(id + ":" + map);
    }

    public static void onEventBegin(Context context, String id, String label) {
        begun.put(id + ":" + label, System.currentTimeMillis());
    }

    public static void onEventEnd(Context context, String id, String label) {
        Long start = begun.remove(id + ":" + label);
        if (start != null) events.add(id + ":" + label + ":" + (System.currentTimeMillis() - start));
    }

    public static void onPageStart(String page) {
        pages.add("start " + page);
    }

    public static void onPageEnd(String page) {
        pages.add("end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable e) {
        events.add("error:" + e);
    }
}
