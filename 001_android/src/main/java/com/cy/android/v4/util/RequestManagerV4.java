package com.cy.android.v4.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp 版本的请求：与 RequestManagerV3 同一个地址、同样的参数形式（接口名放 "method"，JSON 参数放
 * "params"；GET 放在查询串，POST 为 multipart 文本参数）。回调在 OkHttp 的线程里执行，
 * 调用方用 GSON 解析响应体。
 */
public class RequestManagerV4 {

    private static final String API_URL = "http://api.comics.example/request.php";
    private static final int PAGE_COUNT = 20;

    /**
     * Gson instances can be shared across threads, so callbacks running on OkHttp threads may all
     * parse with this one.
     */
    public static Gson GSON = new Gson();

    /**
     * One client for every call, so connections and threads are pooled. Timeouts are 10 s to
     * connect and 15 s per read or write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 获取开屏设置和开屏列表（RequestManagerV3.fetchOnlySplashList 的 OkHttp 版），响应为 ResultSetting
     *
     * @param get_all 1 取全部开屏（预下载），0 只取当前的
     */
    public static void loadSplash(Context context, int get_all, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException skips the request entirely, and the callback is then never called. The
        // same holds in every method below.
        try {
            jsonObject.put("device_id", AccountUtil.getDeviceId(context.getApplicationContext()));
            jsonObject.put("zzltype", 3);
            // Sent as an empty string when the package info cannot be read.
            jsonObject.put("zzlversion", getVersionName(context));
            jsonObject.put("get_all", get_all);
            get(context, "splash_screen/list", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推送通知设置，响应为 ResultPrivacySetting
     */
    public static void loadNotificationSettings(Context context, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Adds device_id when it is known, plus the signed-in user's id and token when there
            // is a user.
            putDeviceAndUser(context, jsonObject);
            get(context, "notification_settings/list", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改一项推送通知设置，响应为 ErrorCode
     *
     * @param type    1 收藏更新、2 系统消息、3 他人评论、4 收藏话题更新、5 词典
     * @param checked 是否开启
     */
    public static void postNotificationSettings(Context context, int type, boolean checked,
                                                Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            putDeviceAndUser(context, jsonObject);
            jsonObject.put("type", type);
            // The server takes the switch as 1 or 0, not as a JSON boolean.
            jsonObject.put("value", checked ? 1 : 0);
            // Sent as POST because it changes a setting; the reads use GET.
            post(context, "notification_settings/update", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取频道文章列表，响应为 ResultArticles
     */
    public static void loadChannelList(Context context, int user_id, String token, String top_time,
                                       int channel_id, int page, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A user_id of 0 and an empty token are left out, so a guest request carries no user
            // fields.
            putUser(jsonObject, user_id, token);
            jsonObject.put("channel_id", channel_id);
            // Adds page, the fixed count of 20, and top_time only when it is non-empty.
            putPage(jsonObject, top_time, page);
            get(context, "article/channel_list", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取媒体（作者）文章列表，响应为 ResultArticles
     */
    public static void loadMediaList(Context context, int user_id, String token, String top_time,
                                     int media_id, int page, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            putUser(jsonObject, user_id, token);
            jsonObject.put("media_id", media_id);
            putPage(jsonObject, top_time, page);
            get(context, "article/media_list", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首页推荐，响应为 ResultHomePageRecommend
     */
    public static void loadHomePageV2(Context context, int user_id, String token, String top_time,
                                      int page, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            putUser(jsonObject, user_id, token);
            putPage(jsonObject, top_time, page);
            String device_id = AccountUtil.getDeviceId(context.getApplicationContext());
            // device_id is added only when non-empty.
            if (!TextUtils.isEmpty(device_id)) {
                jsonObject.put("device_id", device_id);
            }
            get(context, "home/recommend_list", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void get(Context context, String method, JSONObject jsonObject,
                            Callback callback) {
        // addQueryParameter percent-encodes the JSON text, so params may hold any characters.
        HttpUrl url = HttpUrl.parse(API_URL).newBuilder()
                .addQueryParameter("method", method)
                .addQueryParameter("params", jsonObject.toString())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .headers(requestHeaders(context))
                .get()
                .build();
        // Returns at once. The callback runs on an OkHttp thread, so UI updates must be posted
        // back to the main thread.
        CLIENT.newCall(request).enqueue(callback);
    }

    private static void post(Context context, String method, JSONObject jsonObject,
                             Callback callback) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("method", method)
                .addFormDataPart("params", jsonObject.toString())
                .build();
        Request request = new Request.Builder()
                .url(API_URL)
                .headers(requestHeaders(context))
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * BaseUtil 的公共请求头；值不限 ASCII，与 Volley 的 HttpURLConnection 发送方式一致
     */
    private static Headers requestHeaders(Context context) {
        Headers.Builder builder = new Headers.Builder();
        Map<String, String> headers = BaseUtil.getRequestHeaders(context.getApplicationContext());
        // A null map just sends no extra headers.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers.Builder rejects null names and values, so such entries are skipped.
                if (entry.getKey() != null && entry.getValue() != null) {
                    // add() would throw on non-ASCII values; addUnsafeNonAscii passes them through
                    // as they are.
                    builder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static void putUser(JSONObject jsonObject, int user_id, String token)
            throws JSONException {
        // 0 is taken as "no user", and the field is not sent.
        if (user_id != 0) {
            jsonObject.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(token)) {
            jsonObject.put("user_token", token);
        }
    }

    private static void putDeviceAndUser(Context context, JSONObject jsonObject)
            throws JSONException {
        // Application context, so only app-wide state is read.
        Context appContext = context.getApplicationContext();
        String device_id = AccountUtil.getDeviceId(appContext);
        if (!TextUtils.isEmpty(device_id)) {
            jsonObject.put("device_id", device_id);
        }
        User user = AccountUtil.getSignInUser(appContext);
        // With no signed-in user, only the device id is sent.
        if (user != null) {
            putUser(jsonObject, user.getId(), user.getToken());
        }
    }

    private static void putPage(JSONObject jsonObject, String top_time, int page)
            throws JSONException {
        if (!TextUtils.isEmpty(top_time)) {
            jsonObject.put("top_time", top_time);
        }
        // page is always sent, and count is fixed at 20 per page.
        jsonObject.put("page", page);
        jsonObject.put("count", PAGE_COUNT);
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of failing the request.
            return "";
        }
    }
}
