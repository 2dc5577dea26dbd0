/*
 * Handles the system's download-finished broadcast. It reads the download id from the intent and
 * looks that download up in DownloadManager. When the download succeeded, it opens the local file
 * in whichever activity handles its stored media type.
 */
package com.cy.android.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class CompleteReceiver extends BroadcastReceiver {

    /**
     * Fetched from the context on the first broadcast and reused for later ones.
     */
    DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no id extra the value is -1.
        long completeDownloadId =
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadManager == null)
            downloadManager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query =
                new DownloadManager.Query();
        query.setFilterById(completeDownloadId);
        Cursor cursor = downloadManager.query(query);
        // DOWNLOAD_COMPLETE also comes for a failed download, which has no file to open.
        if (cursor != null && cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
            String media_type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Intent viewIntent = new Intent();
            // NEW_TASK is required because a receiver's context is not an activity.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(localUri);
            viewIntent.setDataAndType(uri, media_type);
            context.startActivity(viewIntent);
        }

    }
}
