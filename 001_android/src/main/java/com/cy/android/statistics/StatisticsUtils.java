/*
 * Turns reading-statistics events into JSON strings and hands them to StatisticsLog.zzEvent under
 * a fixed numeric event type, and starts DelayService through upload. Each onEventN method builds
 * a new JSONObject, stamps it with StatisticsLog.getDate() under "date", adds that event's own
 * fields and passes the serialized string with the number N. The methods share no state, so they
 * can be called in any order. A JSONException is printed and the event is dropped, and nothing
 * reaches zzEvent for that call.
 */
package com.cy.android.statistics;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtils {

    /**
     * Starts DelayService with an explicit intent on the given context; this method sends no
     * events itself.
     */
    public static void upload(Context context) {
        Intent intent = new Intent(context, DelayService.class);
        context.startService(intent);
    }

    /**
     * Event type 1: the section_id argument is written under the JSON key "chapter_id", not
     * "section_id", so the payload uses chapter_id.
     */
    public static void onEvent1(Context context, String comic_id, String section_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("chapter_id", section_id);
            StatisticsLog.zzEvent(context, 1, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 2 carries only the date and the comic id.
     */
    public static void onEvent2(Context context, String comic_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            StatisticsLog.zzEvent(context, 2, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 3 adds the integer pv as a JSON number, for example {"date":…, "comic_id":"7",
     * "pv":3}.
     */
    public static void onEvent3(Context context, String comic_id, int pv) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("pv", pv);
            StatisticsLog.zzEvent(context, 3, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 4 adds the integer time as a JSON number next to the comic id.
     */
    public static void onEvent4(Context context, String comic_id, int time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("time", time);
            StatisticsLog.zzEvent(context, 4, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 5 has the same payload as type 2; only the numeric type passed to zzEvent
     * differs.
     */
    public static void onEvent5(Context context, String comic_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            StatisticsLog.zzEvent(context, 5, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 20, 21 and 22 build identical payloads of comic, device and user ids and differ only
     * in the number sent.
     */
    public static void onEvent20(Context context, String comic_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 20, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEvent21(Context context, String comic_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 21, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument to put removes that key, so a null id leaves the field out of the JSON
     * rather than writing "null".
     */
    public static void onEvent22(Context context, String comic_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("comic_id", comic_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 22, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 30 and 31 are marked deprecated but still log; they key the payload by article_id
     * instead of comic_id.
     */
    @Deprecated
    public static void onEvent30(Context context, String article_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("article_id", article_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 30, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void onEvent31(Context context, String article_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("article_id", article_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 31, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 11 uses the same article, device and user payload as the deprecated 30 and 31.
     */
    public static void onEvent11(Context context, String article_id, String device_id, String user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("article_id", article_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("user_id", user_id);
            StatisticsLog.zzEvent(context, 11, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
