package com.obdabex.sdk.download;

import static com.obdabex.sdk.download.DownloaderManager.*;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;

import com.obdabex.sdk.core.util.Logger2;

final class DownloadHandler extends Handler {
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String key = (String) msg.obj;
			DownloadWorker task = tasks.get(key);
			if (task == null || task.totalSize <= 0) {
				return;
			}
			task.lastUpdateTime = System.currentTimeMillis();
			long downloadSize = task.downloadedSize;

			try {
				Notification.Builder builder = notificationBuilders.get(key);
				PendingIntent contentIntent = pendingIntents.get(key);
				builder.setContentTitle(titles.get(key));
				builder.setContentText("正在下载   " + (downloadSize * 100 / task.totalSize) + "%");
				builder.setContentIntent(contentIntent);
				Logger2.log("DownloaderManager.handler 正在下载   " + (downloadSize * 100 / task.totalSize) + "%");
				notificationManager.notify(notificationIds.get(key), builder.build());
			} catch (Exception e) {
				Logger2.log(e);
			}

			checkDownloadComplete(task.downloadedSize, task, key);
		} else if (msg.what == 2) {
			String appFilePath = (String) msg.obj;
			installApk(appFilePath);
		}
	}
}
