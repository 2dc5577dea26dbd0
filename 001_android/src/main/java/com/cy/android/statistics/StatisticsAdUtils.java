/*
 * Builds small JSON records for ad and display statistics and hands each one to
 * StatisticsLog.zzEvent under a fixed numeric event id (6 to 10 and 14 to 18). Each onEvent method
 * stamps the record with StatisticsLog.getDate() and copies its arguments into named keys.
 * Building and sending share one try block, so a JSONException prints a stack trace and that event
 * is not sent. Only onEvent8 passes a count to the four-argument zzEvent overload instead of
 * putting it in the JSON.
 */
package com.cy.android.statistics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsAdUtils {
    public final static int INFO_BANNER = 1;
    public final static int SPLASH = 2; // 启动广告

    /**
     * Values repeat across groups, so a bare value only has meaning in the parameter it is passed
     * to: SDK_ID_BAIDU and LAST_COMIC_THREE are both 3, and SDK_ID_OBDABEX and PICTURE are both 5.
     */
    public final static int SDK_ID_GDT = 1;
    public final static int SDK_ID_BAIDU = 3;
    public final static int SDK_ID_GDT_NATIVE = 4;
    public final static int SDK_ID_OBDABEX = 5;
    public final static int LAST_COMIC_THREE = 3;
    public final static int LAST_COMIC_ONE_BIG = 6;
    public final static int PICTURE = 5;
    public final static int ARTICLE_LIST = 7;
    public final static int ARTICLE_DETAIL = 8;
    public final static int TOPIC = 4;
    public final static int USER_FAVORITE = 9;
    public final static int SECTION_AD = 10;//节广告
    public final static int SDK_ID_ZHUIZHUI = 99;

    /**
     * onEvent7 writes its trigger argument as given, without checking it against these two values.
     */
    public final static int TRIGGER_PRESENT = 0;
    public final static int TRIGGER_CLICK = 1;

    /**
     * onEvent6 records its result argument unchanged, so an int other than these two is sent as
     * is.
     */
    public final static int RESULT_FAILED = 0;
    public final static int RESULT_SUCCESS = 1;

    /**
     * Event 6 sends sdk_id, position_id and result with date and source 1; for example,
     * (SDK_ID_BAIDU, SPLASH, RESULT_SUCCESS) sends sdk_id 3, position_id 2 and result 1.
     */
    public static void onEvent6(Context context, int sdk_id, int position_id, int result) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("source", 1);
            jsonObject.put("sdk_id", sdk_id);
            jsonObject.put("position_id", position_id);
            jsonObject.put("result", result);
            StatisticsLog.zzEvent(context, 6, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 7 stores img_url under the key image_url; a null img_url or title leaves that key out,
     * because org.json's put removes a mapping when given null.
     */
    public static void onEvent7(Context context, int sdk_id, String img_url, String title, int trigger, int type) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", 1);
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("sdk_id", sdk_id);
            jsonObject.put("image_url", img_url);
            jsonObject.put("title", title);
            jsonObject.put("trigger", trigger);
            jsonObject.put("type", type);
            StatisticsLog.zzEvent(context, 7, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光，count 不大于 0 时不记录
     */
    public static void onEvent8(Context context, int position_id, int show_id, int count) {
        // Returns before any logging or JSON work, so onEvent8(ctx, 1, 42, 0) does nothing at all.
        if (count > 0) {
            // Only position 1 is echoed to Logcat under the tag "dispaly"; other positions are
            // recorded silently.
            if (position_id == 1) {
                Log.i("dispaly", "show_id>" + show_id + "_count>" + count);
            }
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("date", StatisticsLog.getDate());
                jsonObject.put("source", 1);
                jsonObject.put("position_id", position_id);
                jsonObject.put("show_id", show_id);
                // count travels as a separate zzEvent argument rather than as a JSON key.
                StatisticsLog.zzEvent(context, 8, jsonObject.toString(), count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Event 9 writes time, a long, as given, with no unit conversion here.
     */
    public static void onEvent9(Context context, int status, long time, int number, int sdk_id) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", 1);
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("status", status);
            jsonObject.put("time", time);
            jsonObject.put("number", number);
            jsonObject.put("sdk_id", sdk_id);
            StatisticsLog.zzEvent(context, 9, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 10 is event 9 without number; note that the argument order here starts with sdk_id.
     */
    public static void onEvent10(Context context, int sdk_id, int status, long time) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", 1);
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("status", status);
            jsonObject.put("time", time);
            jsonObject.put("sdk_id", sdk_id);
            StatisticsLog.zzEvent(context, 10, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Events 14 to 18 carry no source field; event 14 sends both count and position.
     */
    public static void onEvent14(Context context, int count, int position) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("count", count);
            jsonObject.put("position", position);
            StatisticsLog.zzEvent(context, 14, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 15 sends date and position.
     */
    public static void onEvent15(Context context, int count, int position) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("position", position);
            StatisticsLog.zzEvent(context, 15, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 16 takes no position and sends date with count.
     */
    public static void onEvent16(Context context, int count) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("count", count);
            StatisticsLog.zzEvent(context, 16, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 17 builds the same date and position record as event 15 and differs only in its event
     * id.
     */
    public static void onEvent17(Context context, int count, int position) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("position", position);
            StatisticsLog.zzEvent(context, 17, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Event 18 repeats that shape under id 18.
     */
    public static void onEvent18(Context context, int count, int position) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", StatisticsLog.getDate());
            jsonObject.put("position", position);
            StatisticsLog.zzEvent(context, 18, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
