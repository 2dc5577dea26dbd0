package com.cy.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the merged statistics log. Same API address and parameter form as the other request
 * managers: the API method name in "method", the JSON params in "params", here as multipart text
 * parts next to the log file part.
 */
public class RequestManagerStatistics {

    private static final String API_URL = "http://api.comics.example/request.php";

    private static final Gson GSON = new Gson();

    /**
     * The write timeout is the longest of the three, because the request body carries the whole
     * log file.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Blocks until the server answers, so it must run off the main thread (StatisticsService runs
     * it on its worker). True only when the server accepted the file (error code 0); any network,
     * HTTP or parse failure gives false, and the caller keeps the file for the next upload.
     */
    public static boolean uploadLogFileV4(Context context, File file) {
        // A file that is missing, or that is a directory, gives false without sending any request.
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        Response response = null;
        try {
            Context appContext = context.getApplicationContext();
            JSONObject jsonObject = new JSONObject();
            String device_id = AccountUtil.getDeviceId(appContext);
            // Left out before device registration, in which case the server gets only file_name.
            if (!TextUtils.isEmpty(device_id)) {
                jsonObject.put("device_id", device_id);
            }
            jsonObject.put("file_name", file.getName());

            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("method", "statistics/upload_log")
                    .addFormDataPart("params", jsonObject.toString())
                    .addFormDataPart("log_file", file.getName(),
                            RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), file))
                    .build();

            Headers.Builder headers = new Headers.Builder();
            Map<String, String> map = BaseUtil.getRequestHeaders(appContext);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        // The model or channel may hold non-ASCII text, which OkHttp's plain add()
                        // rejects with an exception.
                        headers.addUnsafeNonAscii(entry.getKey(), entry.getValue());
                    }
                }
            }

            Request request = new Request.Builder()
                    .url(API_URL)
                    .headers(headers.build())
                    .post(body)
                    .build();
            response = CLIENT.newCall(request).execute();
            // An HTTP error status gives false without trying to parse the body.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // string() reads the whole body and can only be called once per response.
            ResultUploadLog result = GSON.fromJson(response.body().string(), ResultUploadLog.class);
            return result != null && result.getErrorCode() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                // Runs on every path, including the early return on an HTTP error, so the
                // connection goes back to the pool.
                response.close();
            }
        }
    }
}
