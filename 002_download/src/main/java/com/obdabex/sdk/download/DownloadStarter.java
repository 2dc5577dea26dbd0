package com.obdabex.sdk.download;

import static com.obdabex.sdk.download.DownloaderManager.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.obdabex.sdk.core.util.Logger2;

import java.io.File;
import java.io.IOException;

final class DownloadStarter implements Runnable {
	final Context context;
	final DownloadTask task;
	final boolean saveToPrefs;

	DownloadStarter(Context context, DownloadTask task, boolean saveToPrefs) {
		this.context = context;
		this.task = task;
		this.saveToPrefs = saveToPrefs;
	}

	private static String resolveDownloadPath(String fileName) throws IOException {
		File base = new File("/mnt/sdcard/adloader/");
		String basePath = base.getCanonicalPath() + File.separator;
		String targetPath = new File(base, String.valueOf(fileName)).getCanonicalPath();
		if (!targetPath.startsWith(basePath)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return "/mnt/sdcard/adloader/" + fileName;
	}

	@Override
	public void run() {
		synchronized (lock) {
			try {
				DownloaderManager.context = this.context.getApplicationContext();

				DownloadTask jo = DownloadStore.load(DownloaderManager.context, task);
				if (jo != null) {
					Logger2.log("DownloaderManager jo:" + jo.toString());
				} else {
					jo = task;
				}

				switch (jo.getStatus()) {
				case DOWNLOADED: {
					String filePath = resolveDownloadPath(jo.getFileName());
					if (new File(filePath).exists()) {
						Message msg = Message.obtain();
						msg.what = 2;
						msg.obj = filePath;
						downloadHandler.sendMessage(msg);
						return;
					} else {
						jo.setStatus(DownloadTask.DownloadStatus.DOWNLOADING);
						DownloadStore.save(this.context, jo);
					}
					break;
				}
				case DOWNLOADING: {
					if (this.saveToPrefs) {
						Logger2.log("DownloaderManager.startDownload save to prefs");
						DownloadStore.save(this.context, task);
					}
					break;
				}
				default: {

				}
				}

				File downDir = new File("/mnt/sdcard/adloader/");
				if (!downDir.exists()) {
					downDir.mkdirs();
				}

				DownloaderManager.context = this.context.getApplicationContext();
				if (notificationManager == null) {
					notificationManager = (NotificationManager) DownloaderManager.context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				DownloadWorker task = tasks.get(jo.getKey());

				if ((task != null) && task.isRunning()) {
					if ((System.currentTimeMillis() - task.lastUpdateTime) > 60000) {
						Logger2.log("DownloaderManager", jo.getFileName() + " reset & reload");
						resetTask(jo.getKey());
						task = null;
					} else {
						Logger2.log("DownloaderManager", jo.getFileName() + " truly downloading...");
						return;
					}
				}

				Notification.Builder builder = null;
				PendingIntent contentIntent = null;
				if (task == null) {
					task = new DownloadWorker(jo.getKey(), jo.getUrl(), resolveDownloadPath(jo.getFileName()), threadCount, DownloaderManager.context, downloadHandler);

					tasks.put(jo.getKey(), task);

					builder = new Notification.Builder(this.context);
					builder.setSmallIcon(android.R.drawable.stat_sys_download);
					builder.setTicker(jo.getTitle());

					Intent intentDone = new Intent();
					Logger2.log("DownloaderManager.startDownload pkg:" + jo.getPackageName());
					contentIntent = PendingIntent.getActivity(DownloaderManager.context, nextNotificationId, intentDone, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);

					pendingIntents.put(jo.getKey(), contentIntent);

					notificationBuilders.put(jo.getKey(), builder);
					notificationIds.put(jo.getKey(), nextNotificationId++);
					packageNames.put(jo.getKey(), jo.getPackageName());
					downloadUrls.put(jo.getKey(), jo.getDownloadLink());
					titles.put(jo.getKey(), jo.getTitle());
					fileNames.put(jo.getKey(), jo.getFileName());
				} else {
					builder = notificationBuilders.get(jo.getKey());
					contentIntent = pendingIntents.get(jo.getKey());
				}

				DownloadFileInfo dis = task.loadInfo();
				Logger2.log("loadInfo:" + dis);

				task.downloadedSize = dis.getDownloadedSize();
				long downloadSize = task.downloadedSize;
				int fileSize = dis.getTotalSize();

				if (fileSize <= 0) {
					Logger2.log("DownloaderManager.startDownload() fileSize<=0");
					downloadHandler.post(new SizeErrorRunnable(this));
				} else {
					task.start();
					jo.setRetryCount(jo.getRetryCount() + 1);
					DownloadStore.save(this.context, jo);
					builder.setContentTitle(jo.getTitle());
					builder.setContentText("正在下载   " + (downloadSize * 100 / fileSize) + "%");
					builder.setContentIntent(contentIntent);
					downloadHandler.post(new NotificationUpdater(this, jo));

					checkDownloadComplete(task.downloadedSize, task, jo.getKey());

					if (jo.isAutoOpen()) {
						AutoInstaller.getInstance(this.context).install(jo.getPackageName());
					}
				}
			} catch (Exception e) {
				Logger2.log(e);
			}
		}
	}
}
