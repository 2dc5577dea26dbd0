package com.obdabex.sdk.download;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告应用的下载任务，以下载地址区分
 */
public class DownloadTask {
    /**
     * 下载状态，上报时发送序号
     */
    public enum DownloadStatus {
        /**
         * Reports send the ordinal, so reordering changes reported values and
         * DownloadStore.report's mapping. Storage uses the name.
         */
        DOWNLOADING, DOWNLOADED
    }

    /**
     * 下载方式（广告参数dlWay）
     */
    public enum DownloadWay {
        /**
         * dlWay 0 = SDK, 1 = BROWSER, 2 = MARKET. Any other value, such as 5 or -1, falls back to
         * SDK.
         */
        SDK, BROWSER, MARKET;

        public static DownloadWay of(int way) {
            return way >= 0 && way < values().length ? values()[way] : SDK;
        }
    }

    private DownloadStatus status;
    private String url;
    private String fileName;
    private String title;
    private String packageName;
    private String adid;
    private boolean autoOpen;
    private DownloadWay way = DownloadWay.SDK;
    private boolean canCancel;
    private long createTime;
    private int retryCount;
    private int progress;
    private long contentLength;
    /**
     * Empty by default, but fromJson leaves them null when a key is absent.
     */
    private JSONArray downloadUrls = new JSONArray();
    private JSONArray iconUrls = new JSONArray();
    private JSONArray apkUrls = new JSONArray();

    /**
     * The url is the key, so tasks with the same url share one stored entry.
     */
    public String getKey() {
        return url;
    }

    public String getDownloadLink() {
        return url;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setWay(DownloadWay way) {
        this.way = way;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownloadUrls(JSONArray downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setIconUrls(JSONArray iconUrls) {
        this.iconUrls = iconUrls;
    }

    public void setApkUrls(JSONArray apkUrls) {
        this.apkUrls = apkUrls;
    }

    static DownloadTask fromJson(JSONObject jso) {
        DownloadTask task = new DownloadTask();
        // A missing status reads as DOWNLOADING. An unknown name makes valueOf throw.
        task.status = DownloadStatus.valueOf(jso.optString("status", DownloadStatus.DOWNLOADING.name()));
        task.url = jso.optString("url");
        task.fileName = jso.optString("fileName");
        task.title = jso.optString("title");
        task.packageName = jso.optString("packageName");
        task.adid = jso.optString("adid");
        task.autoOpen = jso.optBoolean("autoOpen");
        // Same rule as status: missing means SDK, unknown throws.
        task.way = DownloadWay.valueOf(jso.optString("way", DownloadWay.SDK.name()));
        task.canCancel = jso.optBoolean("canCancel");
        task.createTime = jso.optLong("createTime");
        task.retryCount = jso.optInt("retryCount");
        task.progress = jso.optInt("progress");
        task.contentLength = jso.optLong("contentLength");
        task.downloadUrls = jso.optJSONArray("downloadUrls");
        task.iconUrls = jso.optJSONArray("iconUrls");
        task.apkUrls = jso.optJSONArray("apkUrls");
        return task;
    }

    JSONObject toJson() {
        JSONObject jso = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null status loads back as
            // DOWNLOADING.
            jso.put("status", status == null ? null : status.name());
            // Null strings are dropped the same way and load back as "" through optString.
            jso.put("url", url);
            jso.put("fileName", fileName);
            jso.put("title", title);
            jso.put("packageName", packageName);
            jso.put("adid", adid);
            jso.put("autoOpen", autoOpen);
            jso.put("way", way.name());
            jso.put("canCancel", canCancel);
            jso.put("createTime", createTime);
            jso.put("retryCount", retryCount);
            jso.put("progress", progress);
            jso.put("contentLength", contentLength);
            // Null arrays are dropped and load back as null.
            jso.put("downloadUrls", downloadUrls);
            jso.put("iconUrls", iconUrls);
            jso.put("apkUrls", apkUrls);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return jso;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
