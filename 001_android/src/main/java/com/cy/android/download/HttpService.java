/*
 * An Android Service that starts and tracks DownloadThread instances keyed by URL. A start command
 * for a URL that is not running creates a thread, up to two at once. A command for a running URL
 * stops that thread, or shows a toast when a nonzero type_id differs from the stored download_id.
 * vector and threadCache hold the active URLs and threads; entries are removed when a
 * DownloadFinishedOrErrorEvent arrives on the main thread, and all are stopped when connectivity
 * leaves Wi-Fi.
 */
package com.cy.android.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.cy.android.event.DownloadFinishedOrErrorEvent;
import com.cy.android.provider.Download;
import com.cy.android.service.DownloadUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.StoragePathUtil;

import de.greenrobot.event.EventBus;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载服务
 */
public class HttpService extends Service {

    public static final int AD_HOT_WELFARE = 10;
    public static final int AD_NEW_WELFARE = 11;
    public static final int AD_TOPIC = 31;
    public static final int AD_MAIN_BANNER = 32;
    public static final int AD_LAST_COMIC_BIG = 33;
    public static final int AD_LAST_COMIC_GROUP = 34;
    public static final int AD_SPLASH = 35;
    public static final int H5_DOWNNLOAD = 36;
    public static final int AD_ARTICLE_DETAIL = 37;
    public static final int AD_ARTICLE_LIST = 38;
    public static final int AD_FAVORITE_LIST = 39;
    public static final int AD_SECTION_LAST = 40;
    public static ConcurrentHashMap<String, Boolean> state = new ConcurrentHashMap<String, Boolean>();
    /**
     * Maps each active URL to its thread; its size is what MAX_DOWNLOAD_THREAD limits.
     */
    private ConcurrentHashMap<String, Thread> threadCache = new ConcurrentHashMap<String, Thread>();
    /**
     * Active URLs, checked in onStartCommand and looped over by the connectivity receiver.
     */
    private Vector<String> vector = new Vector<>();

    /**
     * Starts true, so the first non-Wi-Fi broadcast stops running threads. It is then set false,
     * so later non-Wi-Fi broadcasts do nothing until Wi-Fi returns.
     */
    private boolean isWIFI = true;
    private ContentResolver contentResolver;

    private static final int MAX_DOWNLOAD_THREAD = 2;


    @Override
    public void onCreate() {
        super.onCreate();

        // Registration lets onEventMainThread receive finished or error events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        IntentFilter mFilter = new IntentFilter();
        contentResolver = getContentResolver();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String url = intent.getStringExtra("url");
        // A command without a URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return START_NOT_STICKY;
        }

        int download_type = intent.getIntExtra("download_type", 0);
        int type_id = intent.getIntExtra("type_id", 0);

        // A size of 0 tells DownloadThread the length is unknown.
        long size = intent.getLongExtra("size", 0l);

        int third_id = intent.getIntExtra("third_id", 0);

        // A URL that is already running: a second start command acts as a pause.
        if (vector.contains(url)) {

            // The duplicate check runs only for a nonzero type_id, comparing it with the
            // download_id stored for the URL.
            if (type_id != 0) {
                Cursor cursor = contentResolver.query(Download.Downloads.CONTENT_URI, new String[]{"download_id"}, "uri=?", new String[]{url}, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("download_id"));
                        cursor.close();
                        if (id != type_id) {
                            Toast.makeText(this, "当前任务正在下载,请勿重复下载", Toast.LENGTH_SHORT).show();
                            return START_NOT_STICKY;
                        }
                    } else {
                        cursor.close();
                    }
                }
            }

            // The thread is removed from both collections before it is told to stop, so the next
            // start for this URL creates a new thread that resumes from bytes_so_far.
            DownloadThread thread = (DownloadThread) threadCache.get(url);
            if (!thread.isStoped()) {
                threadCache.remove(url);
                vector.remove(url);
                thread.onThreadStop();
            }
        } else {

            // With two threads in threadCache, a third URL gets a toast and is not started.
            if (threadCache.size() >= MAX_DOWNLOAD_THREAD) {
                Toast.makeText(HttpService.this, "请等待当前下载任务完成", Toast.LENGTH_SHORT).show();
                return START_NOT_STICKY;
            }

            DownloadThread thread = new DownloadThread(StoragePathUtil.getInstance().getAppsDir(getApplicationContext()), url, getApplicationContext(), download_type, type_id, size, third_id);
            vector.add(url);
            threadCache.put(url, thread);
            thread.start();
        }

        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        stopForeground(true);
    }

    /**
     * Invoked on the main thread by EventBus. It frees the URL's slot, and for COMPLETE it opens
     * the file through DownloadUtil.
     */
    public void onEventMainThread(DownloadFinishedOrErrorEvent event){
        if (vector.contains(event.getUrl())) {
            vector.remove(event.getUrl());
            threadCache.remove(event.getUrl());
        }
        switch (event.getStatus()){
            case DownloadThread.DOWNLOAD_STATUS_COMPLETE:
                String url = event.getUrl();
                DownloadUtil.openDownloadedFile(url, HttpService.this);
                break;
            default:break;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (BaseUtil.isWifi(getApplicationContext())) {
                    isWIFI = true;
                } else {
                    // On leaving Wi-Fi, every running thread gets onNetWorkChangeStop(), and both
                    // collections are cleared, so later starts create fresh threads.
                    if (isWIFI && vector.size() > 0) {
                        for (String url : vector) {
                            DownloadThread thread = (DownloadThread) threadCache.get(url);
                            thread.onNetWorkChangeStop();
                        }
                        vector.clear();
                        threadCache.clear();
                        Toast.makeText(HttpService.this, "当前网络环境不佳,已暂停下载", Toast.LENGTH_SHORT).show();
                        isWIFI = false;
                    }
                }
            }
        }
    };
}
