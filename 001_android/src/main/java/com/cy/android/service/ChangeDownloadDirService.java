/*
 * Checks storage in the background. On the IntentService worker thread it waits two seconds, asks
 * StoragePathUtil for the SD card status, and when that status is 1 posts a long toast back to the
 * main thread.
 */
package com.cy.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.cy.android.R;
import com.cy.android.util.StoragePathUtil;

/**
 * 检查SD卡状态
 */
public class ChangeDownloadDirService extends IntentService {
    /**
     * Created in onCreate, which runs on the main thread, so Runnables posted from the worker
     * thread run there and can show a Toast.
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    public ChangeDownloadDirService() {
        super("ChangeDownloadDirService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            // The sleep blocks only the worker thread; an interrupt is logged and the check still
            // runs.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int status = StoragePathUtil.getInstance().checkSDCard(getApplicationContext(), null);
        switch (status) {
            case 1:
                show(R.string.auto_change_dir_toast);
                break;
        }
    }

    private void show(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangeDownloadDirService.this.getBaseContext(), resId, Toast.LENGTH_LONG).show();
            }
        });
    }
}
