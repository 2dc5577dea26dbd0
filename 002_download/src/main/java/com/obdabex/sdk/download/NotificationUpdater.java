package com.obdabex.sdk.download;

import static com.obdabex.sdk.download.DownloaderManager.*;

import android.app.Notification;

import com.obdabex.sdk.core.util.Logger2;

class NotificationUpdater implements Runnable {
	final DownloadStarter starter;
	final DownloadTask task;

	NotificationUpdater(DownloadStarter starter, DownloadTask task) {
		this.starter = starter;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			Notification n = notificationBuilders.get(task.getKey()).build();
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationIds.get(task.getKey()), n);
		} catch (Exception e) {
			Logger2.log(e);
		}
	}
}
