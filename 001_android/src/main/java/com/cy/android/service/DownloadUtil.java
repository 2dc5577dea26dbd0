/*
 * Static helpers that post download notifications, open downloaded files and build the intent that
 * launches or returns to the app. The notification helpers share the R.layout.notification view,
 * switching its progress bar, percent and pause text on or off by status. Each helper posts under
 * the caller's notification_id, so a later call with the same id replaces the earlier entry. The
 * file openers look a url up in the Download provider by its uri column and build a File from the
 * local uri and filename columns. They fall back to the package-archive MIME type when none is
 * stored. No state is kept; every service comes from the passed context.
 */
package com.cy.android.service;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cy.android.MyMessageActivity;
import com.cy.android.R;
import com.cy.android.download.DownloadThread;
import com.cy.android.download.HttpService;
import com.cy.android.provider.Download;
import com.cy.android.util.UriUtil;

import java.io.File;
import java.util.List;

public class DownloadUtil {
	public final static int BUFFER_SIZE = 1024;
	public final static int PROGRESS_BUFFER_SIZE = 1024000;

	public static final int TIMEOUT_MS = 10000;

	/**
	 * Pass the same id given to a notify helper to remove that helper's notification.
	 */
	public static void cancelNotification(Context context, int notification_id) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 取消已有的通知
		mNotifyMgr.cancel(notification_id);
	}


	/**
	 * Fixed-title wrapper: notification_id picks the notification slot, while id goes into the tap
	 * deep link.
	 */
	public static void downloadingNotification(Context context, String content, boolean onGoing, boolean autoCancel, int notification_id, int id) {
		downloadNotification(context, "正在下载", content, onGoing, autoCancel, notification_id, id);
	}

	public static void pauseDownloadNotification(Context context, String content, boolean onGoing, boolean autoCancel, int notification_id, int id) {
		downloadNotification(context, "暂停下载", content, onGoing, autoCancel, notification_id, id);
	}

	/**
	 * Plain text notification whose tap opens the deep link built from id; reusing notification_id
	 * updates the same entry instead of adding one.
	 */
	public static void downloadNotification(Context context, String title, String content, boolean onGoing, boolean autoCancel, int notification_id, int id) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_icon).setOngoing(onGoing)
				.setAutoCancel(autoCancel).setContentTitle(title).setContentText(content);
		mBuilder.setContentIntent(createPendingIntent(context, id));
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(notification_id, mBuilder.build());
	}

	/**
	 * Only status 19 gets a tap action, which restarts HttpService with the url, download type,
	 * type id, third id and size. Status 20 and any other value show text only and are cancelled
	 * when tapped.
	 */
	public static void downloadNotificationForError(Context context, String name, String url, int download_type, int type_id, int third_id, int notification_id, int status, long filesize) {
		PendingIntent resultPendingIntent = null;
		// Built for every status, but only the error case wraps it in a PendingIntent.
		Intent intent = new Intent(context, HttpService.class);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
		remoteViews.setViewVisibility(R.id.percent, View.GONE);
		remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
		remoteViews.setTextViewText(R.id.name, name);
		intent.putExtra("url", url);
		switch (status) {
			case DownloadThread.DOWNLOAD_STATUS_ERROR:
				remoteViews.setTextViewText(R.id.pause, "下载错误，点击重新下载");
				intent.putExtra("download_type", download_type);
				intent.putExtra("type_id", type_id);
				intent.putExtra("third_id", third_id);
				intent.putExtra("size", filesize);
				// Using notification_id as the request code keeps one PendingIntent per download.
				// FLAG_UPDATE_CURRENT refreshes its extras when the same download fails again.
				resultPendingIntent = PendingIntent.getService(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				break;

			case DownloadThread.DOWNLOAD_STATUS_CONNECT_TIMEOUT:
				remoteViews.setTextViewText(R.id.pause, "链接超时,请检查网络");
				break;

			default:
				break;
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_icon).setOngoing(false)
				.setAutoCancel(true).setContentTitle(name).setContentText(url).setContent(remoteViews);
		if (resultPendingIntent != null) {
			mBuilder.setContentIntent(resultPendingIntent);
		}
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(notification_id, mBuilder.build());
	}

	/**
	 * Redraws the custom view for one status and chooses the tap action. Downloading, paused and
	 * wifi-lost states send the url in content back to HttpService, and complete opens the stored
	 * file. Other statuses get no tap action.
	 */
	public static void downloadNotificationForProgress(Context context, String title, String content, boolean isfirst, boolean autoCancel, int notification_id, int status,
			int progress) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		Intent intent = null;
		switch (status) {
			case DownloadThread.DOWNLOAD_STATUS_DOWNLOADING:
				remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.percent, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.pause, View.GONE);
				// The maximum is 100, so progress is a percentage: 42 fills 42% of the bar and
				// shows "42%".
				remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
				remoteViews.setTextViewText(R.id.percent, progress + "%");
				remoteViews.setTextViewText(R.id.name, title);
				intent = new Intent(context, HttpService.class);
				intent.putExtra("url", content);
				break;

			case DownloadThread.DOWNLOAD_STATUS_PAUSE:
			case DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED:
				// Paused and wifi-lost entries override the caller's autoCancel so they stay after
				// a tap; complete forces it on.
				autoCancel = false;
				remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
				remoteViews.setViewVisibility(R.id.percent, View.GONE);
				remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
				remoteViews.setTextViewText(R.id.name, title);
				intent = new Intent(context, HttpService.class);
				intent.putExtra("url", content);
				break;

			case DownloadThread.DOWNLOAD_STATUS_COMPLETE:
				autoCancel = true;
				remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
				remoteViews.setViewVisibility(R.id.percent, View.GONE);
				remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
				remoteViews.setTextViewText(R.id.pause, "下载已完成,点击安装");
				remoteViews.setTextViewText(R.id.name, title);

				ContentResolver contentResolver = context.getContentResolver();
				// Here content holds the download url, matched against the provider's uri column.
				// With no row, intent stays null and the notification has no tap action.
				Cursor cursor = contentResolver.query(Download.Downloads.CONTENT_URI, null, "uri=?", new String[] { content }, null);
				if (cursor != null && cursor.moveToFirst()) {
					String media_type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
					if (TextUtils.isEmpty(media_type)) {
						media_type = "application/vnd.android.package-archive";
					}
					String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					// The local uri column is the parent and the filename column the child, the
					// same way the open helpers below build it.
					File file = new File(path, name);
					intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setType(media_type);
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri, media_type);
					cursor.close();
				}
				break;

			default:
				break;

		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_icon).setAutoCancel(autoCancel)
				.setContentTitle(title).setContentText(content).setContent(remoteViews);
		if (intent != null) {
			// Complete starts an activity to view the file; every other status that set an intent
			// starts HttpService instead.
			if (status == DownloadThread.DOWNLOAD_STATUS_COMPLETE) {
				PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notification_id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
			} else {
				PendingIntent resultPendingIntent = PendingIntent.getService(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
			}
		}
		switch (status) {
			case DownloadThread.DOWNLOAD_STATUS_COMPLETE:
				// Only completion shows a ticker, e.g. title "a.apk" gives "下载完成a.apk".
				mBuilder.setTicker("下载完成" + title);
				break;

			default:
				break;
		}
		Notification n = mBuilder.build();
		// FLAG_NO_CLEAR is set for every status, so clear-all never removes these entries, even
		// completed ones.
		n.flags |= Notification.FLAG_NO_CLEAR;
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(notification_id, n);
	}

	/**
	 * Request code is always 0. The deep link's data differs per id, so each id still gets its own
	 * PendingIntent, because intent matching compares data but not extras.
	 */
	public static PendingIntent createPendingIntent(Context context, int id) {
		PendingIntent resultPendingIntent =
		PendingIntent.getActivity(context, 0, getDoIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT);
		return resultPendingIntent;
	}

	public static Intent getDoIntent(Context context, int id) {
		Intent resultIntent = new Intent(Intent.ACTION_VIEW);
		resultIntent.setData(Uri.parse("zzcomic://game.com/" + id));
		return resultIntent;
	}

	private static String getFileType(String url) {
		// Keeps the dot, e.g. "x/y.apk" gives ".apk"; with no dot, lastIndexOf returns -1 and
		// substring throws.
		return url.substring(url.lastIndexOf("."), url.length());
	}

	/**
	 * 检查apk安装包是否已经安装
	 */
	public static int isAppInstalled(Context context, String packageName, int version_code) {

		// Scans every installed package in turn. It returns 0 when packageName is absent, 1 when
		// present at the same or a higher version, and 2 when version_code is higher. With version
		// 5 installed, version_code 6 gives 2 and 5 gives 1.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				int code = pinfo.get(i).versionCode;
				if (pn.equals(packageName)) {
					if (version_code > code) {
						// 可以升级安装
						return 2;
					}
					return 1;
				}
			}
		}

		return 0;

	}

	/**
	 * 用包管理器安装apk文件
	 */
	public static void openApk(Context context, Uri url) {
		// A null context does nothing. NEW_TASK lets a non-activity context start the installer.
		if (context != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(url, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 启动应用；应用已在运行时返回跳转到目标页面的Intent
	 */
	public static Intent openOrCreateApp(Context context, String key, String url, boolean openNew) {

		// The launcher intent carries the key/url extra. It is the result whenever openNew is true
		// or no running task belongs to the package.
		Intent requestIntent = context.getPackageManager().getLaunchIntentForPackage("com.cy.android");
		requestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		requestIntent.putExtra(key, url);
		if (!openNew) {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Checks up to 100 running tasks; a task counts when either its top or base activity
			// is in the package, and the first match decides.
			List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals("com.cy.android") || info.baseActivity.getPackageName().equals("com.cy.android")) {
					// Known pairs replace the launcher intent. "goto_url" opens the url. For
					// "goto_where", "reply" opens MyMessageActivity with no tab, "inform" on tab 1
					// and "system" on tab 2. An unknown value keeps the launcher intent.
					if ("goto_url".equals(key)) {
						requestIntent = UriUtil.getOpenUrlIntent(context.getApplicationContext(), url);
					} else if ("goto_where".equals(key)) {
						if ("reply".equals(url)) {
							requestIntent = new Intent(context.getApplicationContext(), MyMessageActivity.class);
						} else if ("system".equals(url)) {
							requestIntent = new Intent(context.getApplicationContext(), MyMessageActivity.class);
							requestIntent.putExtra("tab", 2);
						} else if ("inform".equals(url)) {
							requestIntent = new Intent(context.getApplicationContext(), MyMessageActivity.class);
							requestIntent.putExtra("tab", 1);
						}
					}
					// setFlags overwrites the earlier flags, so RESET_TASK_IF_NEEDED is dropped
					// here. CLEAR_TOP brings an existing instance of the target forward.
					requestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					requestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					return requestIntent;
				}
			}
		}
		return requestIntent;
	}

	/**
	 * 打开下载成功后的文件
	 */
	public static void openDownloadedFile(String url, Context context) {
		// Any exception, such as no activity handling the type, is caught and shown as a short
		// "cannot open" toast.
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver.query(Download.Downloads.CONTENT_URI, null, "uri=?", new String[] { url }, null);
			// With no matching row nothing opens and no toast is shown.
			if (cursor != null && cursor.moveToFirst()) {
				String media_type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
				if (TextUtils.isEmpty(media_type)) {
					media_type = "application/vnd.android.package-archive";
				}
				String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				File file = new File(path, name);
				Intent viewIntent = new Intent();
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				viewIntent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
				viewIntent.setDataAndType(uri, media_type);
				context.startActivity(viewIntent);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "该文件无法打开", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开下载成功后的文件；文件不存在时删除记录并重新打开下载页面
	 */
	public static void openDownloadedFileOrRestart(Context context, String real_url, String url, int download_type, int type_id, int third_id) {
		// real_url is the provider key for the record; url is what UriUtil turns into the page to
		// restart from.
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver.query(Download.Downloads.CONTENT_URI, null, "uri=?", new String[] { real_url }, null);
			if (cursor != null && cursor.moveToFirst()) {
				String media_type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
				if (TextUtils.isEmpty(media_type)) {
					media_type = "application/vnd.android.package-archive";
				}
				String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				File file = new File(path, name);
				// If the file is gone from disk, the stale record is deleted. The page reopens
				// with type_id, third_id and download_type so the download can start again.
				if (file.exists()) {
					Intent viewIntent = new Intent();
					viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					viewIntent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					viewIntent.setDataAndType(uri, media_type);
					context.startActivity(viewIntent);
				} else {
					contentResolver.delete(Download.Downloads.CONTENT_URI, "uri=?", new String[] { real_url });
					Intent intent = UriUtil.getOpenUrlIntent(context, url);
					if (intent == null) {
						// A null page intent ends here without opening anything.
						return;
					}
					intent.putExtra("type_id", type_id);
					intent.putExtra("third_id", third_id);
					intent.putExtra("download_type", download_type);
					context.startActivity(intent);
				}
				cursor.close();
			} else {
				// With no row the delete matches nothing, and the same reopen path runs.
				contentResolver.delete(Download.Downloads.CONTENT_URI, "uri=?", new String[] { real_url });
				Intent intent = UriUtil.getOpenUrlIntent(context, url);
				if (intent != null) {
					intent.putExtra("type_id", type_id);
					intent.putExtra("third_id", third_id);
					intent.putExtra("download_type", download_type);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "该文件无法打开", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts a "start download" notice under downloadId, using one HttpService PendingIntent as
	 * both tap action and full-screen intent.
	 */
	public static void notificationFloat(Context mContext,String fileName,int downloadId) {
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification);
		remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
		remoteViews.setViewVisibility(R.id.percent, View.GONE);
		remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
		remoteViews.setTextViewText(R.id.name, fileName);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.notification_icon)
				.setAutoCancel(true).setContentTitle(fileName).setContentText("开始下载").setContent(remoteViews);
		Intent intent = new Intent(mContext, HttpService.class);
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this request code before
		// creating a new one.
		PendingIntent resultPendingIntent = PendingIntent.getService(mContext, downloadId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
		mBuilder.setFullScreenIntent(resultPendingIntent, true);
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(downloadId, mBuilder.build());
	}
}
