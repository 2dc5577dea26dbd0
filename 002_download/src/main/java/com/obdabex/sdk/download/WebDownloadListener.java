package com.obdabex.sdk.download;

import android.content.Context;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.obdabex.sdk.core.util.Logger2;
import com.obdabex.sdk.core.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detect download request and download the file according to attributes.
 */
public class WebDownloadListener implements DownloadListener {

	Context context;
	JSONObject adParams = new JSONObject();

	public WebDownloadListener(Context context, JSONObject adParams) {
		this.context = context;

		if (adParams != null) {
			this.adParams = adParams;
		}
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String adid = adParams.optString("adid", "");
		String pkg = adParams.optString("pkg", "");
		String title = adParams.optString("title", "");
		if (title.equals("")) {
			title = pkg;
		}

		JSONArray downloadUrlsJO = null, iconUrlsJO = null, apkUrlsJO = null;
		try {
			downloadUrlsJO = new JSONArray(adParams.optString("durl", "[]"));
			iconUrlsJO = new JSONArray(adParams.optString("iurl", "[]"));
			apkUrlsJO = new JSONArray(adParams.optString("aurl", "[]"));

			Logger2.log("onDownloadStart:", downloadUrlsJO, iconUrlsJO, apkUrlsJO);
		} catch (Exception e) {
		}

		if (contentLength < 0) {
			Logger2.log("onDownloadStart.browserOutSide:" + adParams);
			NetworkUtil.reportError(context, url, 2);
		} else {
			Logger2.log("onDownloadStart.resumeBroken Downloader:" + adParams);

			DownloadWorker task = DownloaderManager.getTask(url);
			if (task != null) {
				Toast.makeText(context, "应用正在下载~~", 0).show();
			} else {
				try {
					DownloadTask jo = new DownloadTask();
					jo.setStatus(DownloadTask.DownloadStatus.DOWNLOADING);
					jo.setPackageName(pkg);
					jo.setAdid(adid);
					jo.setFileName(NetworkUtil.getFileNameFromUrl(url) + ".apk");
					jo.setTitle(title);
					jo.setAutoOpen(adParams.optBoolean("autoOpen", false));
					jo.setWay(DownloadTask.DownloadWay.of(adParams.optInt("dlWay", 0)));
					jo.setCanCancel(adParams.optBoolean("canCancel", false));
					jo.setUrl(url);
					jo.setCreateTime(System.currentTimeMillis());
					jo.setRetryCount(1);
					jo.setProgress(0);
					jo.setContentLength(contentLength);

					jo.setDownloadUrls(downloadUrlsJO);
					jo.setIconUrls(iconUrlsJO);
					jo.setApkUrls(apkUrlsJO);

					DownloaderManager.startDownload(context, jo, true);
				} catch (Exception e) {
					NetworkUtil.reportError(context, url, 2);
					Logger2.log(e);
				}
			}
		}
	}

}
