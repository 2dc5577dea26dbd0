package com.obdabex.sdk.download;

import android.content.Context;
import android.net.Uri;

import com.obdabex.sdk.core.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import vest.xlibcore.download.JsonStore;

/**
 * 保存下载任务(按key)，并向SDK服务器上报下载状态
 */
public class DownloadStore {
    static final String STORE = "obdabex_download";
    static final String KEY = "tasks";

    /**
     * @return 保存过的同一任务; 没有保存过时返回null
     */
    public static DownloadTask load(Context context, DownloadTask task) {
        // Not synchronized with save. It reads the whole stored object each time.
        JSONObject saved = JsonStore.load(context, STORE, KEY).optJSONObject(task.getKey());
        return saved == null ? null : DownloadTask.fromJson(saved);
    }

    /**
     * The whole task map is read, changed and written back. Synchronized so concurrent saves do
     * not drop each other's entries.
     */
    public static synchronized void save(Context context, DownloadTask task) {
        JSONObject tasks = JsonStore.load(context, STORE, KEY);
        try {
            tasks.put(task.getKey(), task.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JsonStore.save(context, tasks, STORE, KEY);
    }

    /**
     * 记下这个应用的下载状态(params的status为DownloadStatus的序号)，并上报params
     */
    public static synchronized void report(Context context, String pkg, Map<String, String> params) {
        JSONObject tasks = JsonStore.load(context, STORE, KEY);
        Iterator<String> keys = tasks.keys();
        // Every stored task with this package gets the status, not just the first.
        while (keys.hasNext()) {
            DownloadTask task = DownloadTask.fromJson(tasks.optJSONObject(keys.next()));
            if (params.containsKey("status") && pkg != null && pkg.equals(task.getPackageName())) {
                // status must be an ordinal, "0" or "1". Other values throw.
                task.setStatus(DownloadTask.DownloadStatus.values()[Integer.parseInt(params.get("status"))]);
                // save takes the same class lock this thread already holds.
                save(context, task);
            }
        }

        // The report is sent even when no stored task matches.
        StringBuilder url = new StringBuilder(NetworkUtil.SERVER + "report?pkg=" + Uri.encode(pkg));
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        NetworkUtil.get(url.toString());
    }
}
