package com.obdabex.sdk.core.util;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与SDK服务器的通讯
 */
public class NetworkUtil {
    public static final String SERVER = "http://sdk.obdabex.example/";

    /**
     * 上报下载出错（type 2：SDK的下载器没有下载，交给了浏览器或放弃）
     */
    public static void reportError(Context context, String url, int type) {
        get(SERVER + "error?url=" + Uri.encode(url) + "&type=" + type);
    }

    /**
     * 链接最后一段路径，去掉参数和.apk后缀
     */
    public static String getFileNameFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return name.toLowerCase().endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * 在后台线程请求一个地址，不关心结果
     */
    public static void get(final String url) {
        // One new thread per call. Failures are only logged and nothing is returned.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(10 * 1000);
                    Logger2.log("NetworkUtil.get", url, con.getResponseCode());
                    con.disconnect();
                } catch (Exception e) {
                    Logger2.log(e);
                }
            }
        }).start();
    }
}
