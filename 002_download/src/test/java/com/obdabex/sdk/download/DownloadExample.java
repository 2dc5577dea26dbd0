package com.obdabex.sdk.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StubServer;

/**
 * The SDK part's example, run under Robolectric as its host (see README): a landing-page WebView
 * with WebDownloadListener set gets a download link to an APK served on 127.0.0.1; prints the
 * notifications' progress, the stored task's status and the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {
    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port.
        StubServer server = new StubServer(0).useAsProxy();
        // 3 * 1024 * 1024 = 3,145,728 zero bytes, given to the listener as the content length.
        byte[] apk = new byte[3 * 1024 * 1024];
        final String url = server.serve("/ads/example.apk", apk);
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        WebView page = new WebView(context);
        page.setDownloadListener(new WebDownloadListener(context,
                new JSONObject().put("adid", "ad-1").put("pkg", "com.example.app").put("title", "Example")));
        System.out.println("onDownloadStart " + url);
        shadowOf(page).getDownloadListener().onDownloadStart(url, "example", "", "application/vnd.android.package-archive", apk.length);

        DownloadTask key = new DownloadTask();
        key.setUrl(url);
        String last = "";
        // At most 400 rounds of 25 ms plus looper time. Each round runs the main looper so the
        // SDK's handler posts get delivered.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                String text = shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText();
                // Prints a notification only when its text differs from the last one printed.
                if (!text.equals(last)) System.out.println("notification " + (last = text));
            }
            DownloadTask stored = DownloadStore.load(context, key);
            if (stored != null && stored.getStatus() == DownloadTask.DownloadStatus.DOWNLOADED) break;
            Thread.sleep(25);
        }
        System.out.println("stored task " + DownloadStore.load(context, key).getStatus());
        Intent install = shadowOf(context).getNextStartedActivity();
        System.out.println("install intent " + install.getAction() + " " + install.getDataString() + " " + install.getType());
        // The report request comes after the task is stored as DOWNLOADED, so this gives it time
        // to reach the server before the log is printed.
        Thread.sleep(500);
        System.out.println("server saw " + server.requests);
        // Removes the saved APK so the next run starts without it.
        new File("/mnt/sdcard/adloader/example.apk").delete();
        server.stop();
    }
}
