package com.obdabex.sdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.obdabex.sdk.core.util.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloaderManager {
	static Map<String, DownloadWorker> tasks = new HashMap<String, DownloadWorker>();
	static Map<String, PendingIntent> pendingIntents = new HashMap<String, PendingIntent>();
	static Map<String, Notification.Builder> notificationBuilders = new HashMap<String, Notification.Builder>();
	static Map<String, Integer> notificationIds = new HashMap<String, Integer>();
	static Map<String, String> packageNames = new HashMap<String, String>();
	static Map<String, String> titles = new HashMap<String, String>();
	static Map<String, String> fileNames = new HashMap<String, String>();
	static Map<String, String> downloadUrls = new HashMap<String, String>();
	static int nextNotificationId = 109321;
	protected static Context context;
	static Object lock = new java.lang.Object();
	static NotificationManager notificationManager;
	private static long lastUpdateTime = 0;
	static Handler downloadHandler = new DownloadHandler();
	static int threadCount = 1;

	public static DownloadWorker getTask(String key) {
		return tasks.get(key);
	}

	static void checkDownloadComplete(int downloadSize, DownloadWorker task, String key) {
		if (downloadSize > 0 && task.totalSize > 0 && Math.abs(downloadSize - task.totalSize) < 2) {
			Logger2.log("下载完成:" + task.localPath + task.totalSize + " " + downloadSize);

			String title = titles.get(key);
			Map<String, String> params = new HashMap<String, String>();
			params.put("status", DownloadTask.DownloadStatus.DOWNLOADED.ordinal() + "");
			String packageName = packageNames.get(key);
			DownloadStore.report(context, packageName, params);

			installApk(task.localPath);

			if (tasks.containsKey(key)) {
				resetTask(key);
				task.detach(key);
			}

			showDownloadedNotification(title, task.localPath);
		}
	}

	private static void showDownloadedNotification(String title, String localfile) {
		try {
			Logger2.log("notifyDownloadedInfo: title=" + title + ";localfile=" + localfile);

			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			builder.setTicker(title + "下载完成");

			Intent intentNotify = createInstallIntent(localfile);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentNotify, 0);
			builder.setContentIntent(contentIntent);

			builder.setContentTitle(title + "下载完成");
			builder.setContentText("点击安装");
			Notification notif = builder.build();
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(nextNotificationId++, notif);
		} catch (Exception e) {
			Logger2.log(e);
		}
	}

	static void installApk(String localfile) {
		Intent intent = createInstallIntent(localfile);
		context.startActivity(intent);
	}

	private static Intent createInstallIntent(String appFilePath) {
		File apk = new File(appFilePath);
		Uri uri = Uri.fromFile(apk);
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		return localIntent;
	}

	public static void startDownload(Context c, DownloadTask jo, boolean saveToPrefs) {
		new Thread(new DownloadStarter(c, jo, saveToPrefs)).start();
	}

	public static void resetTask(String key) {
		Logger2.log("DownloaderManager.reset");
		try {
			DownloadWorker task = tasks.get(key);
			if (task != null) {
				task.stop();
			}
			tasks.remove(key);
			pendingIntents.remove(key);
			notificationBuilders.remove(key);
			int notificationId = notificationIds.get(key);
			notificationIds.remove(key);
			packageNames.remove(key);
			downloadUrls.remove(key);
			titles.remove(key);
			fileNames.remove(key);

			notificationManager.cancel(notificationId);
		} catch (Exception e) {
			Logger2.log(e);
		}
	}

}
