/*
 * Downloads one URL on a background thread into a ".tmp" file under a local directory, then
 * renames the file to its final name once every expected byte is written. run() first calls
 * ready(), which loads the Download provider row keyed by the URL or, through initFirst(), creates
 * the temp file and inserts a new row. download() then streams the body with an HTTP Range request
 * that starts at the saved byte count. It stores progress in that row and posts
 * UpdateDownloadProgressEvent and DownloadFinishedOrErrorEvent on the EventBus, along with
 * notifications. Other threads change the state field through onThreadStop() and
 * onNetWorkChangeStop(), and the read loop stops after its current chunk once state is no longer
 * DOWNLOADING.
 */
package com.cy.android.download;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.cy.android.R;
import com.cy.android.event.DownloadFinishedOrErrorEvent;
import com.cy.android.event.UpdateDownloadProgressEvent;
import com.cy.android.provider.Download;
import com.cy.android.service.DownloadUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

public class DownloadThread extends Thread {

    private String urlstr;
    private String localPath;
    /**
     * Expected total length in bytes, where zero or less means unknown. In that case download()
     * takes it from Content-Length or, failing that, from the bytes counted when the stream ends.
     */
    private long fileSize;
    /**
     * Bytes already in the temp file. It is the seek position and the start of the Range header,
     * and it is written to "bytes_so_far" after each chunk.
     */
    private long completeSize;
    private int type;
    //启动下载的id
    private int type_id;
    private int third_id;
    private String fileName;
    /**
     * Set to fileName plus ".tmp" by ready() or initFirst().
     */
    private String tmpName;

    /**
     * The _id of the provider row, read in ready() or parsed from the URI returned by insert in
     * initFirst(). It also serves as the notification id.
     */
    private int downloadId;

    /**
     * True until the first chunk arrives, so the first progress event and notification go out at
     * once instead of waiting for PROGRESS_BUFFER_SIZE bytes.
     */
    private boolean isFirst = true;

    private OnDownloadListener onDownloadListener;

    private ContentResolver contentResolver;
    private ContentValues contentValues;

    /**
     * Holds a DOWNLOAD_STATUS_* code. It starts as the stored status, becomes DOWNLOADING in
     * run(), and is written back to the "status" column when download() ends.
     */
    private int state;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 11;
    public static final int DOWNLOAD_STATUS_PAUSE = 12;
    public static final int DOWNLOAD_STATUS_READY = 13;
    public static final int DOWNLOAD_STATUS_NO_SPACE = 14;
    public static final int DOWNLOAD_STATUS_WIFI_DISCONNECTED = 15;
    public static final int DOWNLOAD_STATUS_COMPLETE = 16;
    public static final int DOWNLOAD_STATUS_CONTINUE = 17;
    public static final int DOWNLOAD_STATUS_START = 18;
    public static final int DOWNLOAD_STATUS_ERROR = 19;
    public static final int DOWNLOAD_STATUS_CONNECT_TIMEOUT = 20;

    /**
     * Bytes between progress updates. With full 1024-byte reads that is one event and notification
     * every 500 reads (512000 / 1024).
     */
    public static final int PROGRESS_BUFFER_SIZE = 512000;

    private Handler mHandler;
    private Context mContext;
    /**
     * Cleared by ready() when the stored row already has completeSize >= fileSize, so run() skips
     * the network.
     */
    private boolean need_download = true;

    /**
     * Matched against the exception message in download(). A match keeps the temp file and row and
     * reports CONNECT_TIMEOUT instead of deleting them.
     */
    protected static final Pattern TIMEOUT_PATTERN = Pattern
            .compile("^.*(timeout|timedout|time out|timed out|TIMEOUT|TIMEDOUT|TIMED OUT|TIME OUT).*$");

    /**
     * Non-null once ready() has found or inserted a row, and run() downloads only when it is set.
     * If initFirst() fails before creating it, run() returns without downloading.
     */
    private DownloadInfo info;

    /**
     * Stores the request. ready() later overwrites localPath, urlstr, type, type_id, fileSize and
     * state from an existing row, and fileName is set only there or in initFirst().
     */
    public DownloadThread(String localPath, String urlstr, Context context, int type, int type_id, long fileSize, int third_id) {
        this.localPath = localPath;
        this.urlstr = urlstr;
        this.mContext = context;
        this.type = type;
        this.type_id = type_id;

        this.third_id = third_id;

        this.fileSize = fileSize;

        this.contentResolver = context.getContentResolver();
        this.contentValues = new ContentValues();
    }

    /**
     * Synchronized together with the two stop methods. It returns true only for PAUSE, not for
     * WIFI_DISCONNECTED.
     */
    public synchronized boolean isStoped() {
        return this.state == DownloadThread.DOWNLOAD_STATUS_PAUSE;
    }

    public synchronized void onThreadStop(){
        this.state = DownloadThread.DOWNLOAD_STATUS_PAUSE;
    }
    /**
     * Any value other than DOWNLOADING makes the read loop in download() break after the chunk it
     * is handling.
     */
    public synchronized void onNetWorkChangeStop(){
        this.state = DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED;
    }

    @Override
    public void run() {
        // Must run first because it sets info, tmpName, fileName and completeSize, which
        // download() relies on.
        ready();

        if (need_download) {
            if (this.info != null) {
                // Marks the row as downloading before any bytes are fetched. A failed update is
                // only logged, so the download still starts.
                this.state = DownloadThread.DOWNLOAD_STATUS_DOWNLOADING;
                contentValues.clear();
                contentValues.put("status", this.state);
                try {
                    contentResolver.update(Download.Downloads.CONTENT_URI, contentValues, "uri=?", new String[]{urlstr});
                }catch (Exception e){
                    e.printStackTrace();
                }
                download();
            }
        }
    }

    private void download() {
        RandomAccessFile raf = null;
        File file = null;
        HttpURLConnection conn = null;
        InputStream ips = null;
        try {
            file = new File(localPath, tmpName);

            // Mode "rwd" makes each write reach storage before it returns, so the file content
            // keeps pace with the bytes_so_far value recorded after each chunk.
            raf = new RandomAccessFile(file, "rwd");
            // Resume offset: with completeSize 300000, writing begins at byte 300000 and the
            // header below asks for "bytes=300000-".
            raf.seek(completeSize);

            URL url = new URL(urlstr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", "bytes=" + completeSize + "-");
            conn.setAllowUserInteraction(true);
            conn.setRequestMethod("GET");
            // Adds the extra headers from BaseUtil after the Range header; addRequestProperty
            // appends values rather than replacing them.
            Map<String, String> headers = BaseUtil.getRequestHeaders(mContext.getApplicationContext());
            for (String element : headers.keySet()) {
                conn.addRequestProperty(element, headers.get(element));
            }
            byte[] buffer = new byte[1024];
            // Opening the stream sends the request, so the response code and length checked next
            // belong to this response.
            ips = conn.getInputStream();
            // A 200 reply instead of 206 to a nonzero Range means the server ignored the range and
            // is sending the file from its first byte.
            if (completeSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 服务器返回了完整内容: 从头写入
                completeSize = 0;
                raf.seek(0);
            }
            if (fileSize <= 0 && conn.getContentLength() > 0) {
                // 链接未给出大小: 用服务器返回的长度
                fileSize = completeSize + conn.getContentLength();
                contentValues.clear();
                contentValues.put("total_size", fileSize);
                contentResolver.update(Download.Downloads.CONTENT_URI, contentValues, "uri=?", new String[]{urlstr});
            }
            int len = 0;
            int refresh_count = 0;
            // Each read is written at the current offset, added to the count, and stored in
            // bytes_so_far, which means one provider update per chunk of up to 1024 bytes.
            while ((len = ips.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                completeSize += len;
                refresh_count += len;

                contentValues.clear();
                contentValues.put("bytes_so_far", completeSize);
                contentResolver.update(Download.Downloads.CONTENT_URI, contentValues, "uri=?", new String[]{urlstr});

                if (isFirst) {
                    UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent((int) fileSize,
                            completeSize, state, type_id, type, urlstr);
                    EventBus.getDefault().post(event);
                    DownloadUtil.downloadNotificationForProgress(mContext, fileName, urlstr, isFirst,
                            false, downloadId, state, (int) ((completeSize * 1f / fileSize) * 100));
                    isFirst = false;
                }
                // For example, after 500 full reads refresh_count reaches 512000, so a
                // notification and event go out and the count starts again.
                if (refresh_count >= PROGRESS_BUFFER_SIZE) {
                    DownloadUtil.downloadNotificationForProgress(mContext, fileName, urlstr, isFirst,
                            false, downloadId, state, (int) ((completeSize * 1f / fileSize) * 100));

                    UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent((int) fileSize,
                            completeSize, state, type_id, type, urlstr);
                    EventBus.getDefault().post(event);

                    refresh_count = 0;
                }
                // Completion is detected here only when the size is known. The temp file gets its
                // final name, and the finished event lets HttpService release the URL.
                if (fileSize > 0 && completeSize >= fileSize) {
                    state = DOWNLOAD_STATUS_COMPLETE;
                    file.renameTo(new File(localPath, fileName));
                    UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent((int) fileSize,
                            completeSize, state, type_id, type, urlstr);
                    EventBus.getDefault().post(event);

                    DownloadFinishedOrErrorEvent finishedOrErrorEvent =new DownloadFinishedOrErrorEvent(state,urlstr);
                    EventBus.getDefault().post(finishedOrErrorEvent);
                    DownloadUtil.downloadNotificationForProgress(mContext, fileName, urlstr, isFirst,
                            true, downloadId, state, (int) ((completeSize * 1f / fileSize) * 100));
                    break;
                }


                // A stop was requested. The chunk just read is already written and counted, so a
                // later start resumes from completeSize.
                if (state != DownloadThread.DOWNLOAD_STATUS_DOWNLOADING) {
                    UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent((int) fileSize,
                            completeSize, state, type_id, type, urlstr);
                    EventBus.getDefault().post(event);
                    Log.i("state", "pause");
                    break;
                }

            }

            // len is -1 only when the loop ran to the end of the stream without breaking. The
            // measured size is also stored as total_size.
            if (len == -1 && fileSize <= 0) {
                // 大小未知: 读到流末尾即完成
                fileSize = completeSize;
                state = DOWNLOAD_STATUS_COMPLETE;
                file.renameTo(new File(localPath, fileName));
                contentValues.clear();
                contentValues.put("total_size", fileSize);
                contentResolver.update(Download.Downloads.CONTENT_URI, contentValues, "uri=?", new String[]{urlstr});
                EventBus.getDefault().post(new UpdateDownloadProgressEvent((int) fileSize,
                        completeSize, state, type_id, type, urlstr));
                EventBus.getDefault().post(new DownloadFinishedOrErrorEvent(state, urlstr));
                DownloadUtil.downloadNotificationForProgress(mContext, fileName, urlstr, isFirst,
                        true, downloadId, state, 100);
            }

            // However the loop ended, the current state is written to the status column so ready()
            // sees it on the next start.
            DownloadUtil.downloadNotificationForProgress(mContext, fileName, urlstr, isFirst, false,
                    downloadId, state, (int) ((completeSize * 1f / fileSize) * 100));

            contentValues.clear();
            contentValues.put("status", state);
            contentResolver.update(Download.Downloads.CONTENT_URI, contentValues, "uri=?", new String[]{urlstr});


        } catch (Exception e) {
            e.printStackTrace();

            Log.e("download", "错误" + e.getMessage() + ">" + e.getLocalizedMessage());
            // An empty message or any message other than a timeout counts as a hard error. The
            // temp file and row are removed, so the next start begins again through initFirst().
            if (TextUtils.isEmpty(e.getMessage()) ) {
                state = DOWNLOAD_STATUS_ERROR;
                if (file.exists()) {
                    file.delete();
                }
                contentResolver.delete(Download.Downloads.CONTENT_URI, "uri=?", new String[]{urlstr});

            }else if(TIMEOUT_PATTERN.matcher(e.getMessage()).find()){
                // A timeout keeps both the file and the row, so a later start resumes from
                // bytes_so_far.
                state = DOWNLOAD_STATUS_CONNECT_TIMEOUT;

            } else {
                state = DOWNLOAD_STATUS_ERROR;
                if (file.exists()) {
                    file.delete();
                }
                contentResolver.delete(Download.Downloads.CONTENT_URI, "uri=?", new String[]{urlstr});
            }

            // All three cases are reported by the same events. The finished event frees the URL in
            // HttpService, and the error notification carries what is needed to restart.
            UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent((int) fileSize,
                    completeSize, state, type_id, type, urlstr);
            EventBus.getDefault().post(event);

            DownloadFinishedOrErrorEvent finishedOrErrorEvent =new DownloadFinishedOrErrorEvent(state,urlstr);
            EventBus.getDefault().post(finishedOrErrorEvent);

            DownloadUtil.downloadNotificationForError(mContext, fileName, urlstr, type, type_id,
                    third_id, downloadId, state, fileSize);

        } finally {
            // Closes the stream, then the file, then the connection. A failure while closing is
            // only logged.
            try {
                if (null != ips) {
                    ips.close();
                }
                if (null != raf) {
                    raf.close();
                }
                if (null != conn) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 确定已经下载的位置
     */
    public synchronized void ready() {
        // Looks up the row whose uri equals urlstr. The first match supplies both DownloadInfo and
        // the fields used to resume.
        Cursor cursor = contentResolver.query(Download.Downloads.CONTENT_URI, null, "uri=?", new String[]{urlstr}, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                this.info = new DownloadInfo(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("bytes_so_far")),
                        cursor.getInt(cursor.getColumnIndex("total_size")),
                        cursor.getString(cursor.getColumnIndex("uri")),
                        cursor.getInt(cursor.getColumnIndex("status"))
                );
                this.localPath = cursor.getString(cursor.getColumnIndex("local_uri"));
                this.fileName = cursor.getString(cursor.getColumnIndex("local_filename"));
                this.urlstr = cursor.getString(cursor.getColumnIndex("uri"));
                this.type_id = cursor.getInt(cursor.getColumnIndex("download_id"));
                this.type = cursor.getInt(cursor.getColumnIndex("download_type"));
                this.state = cursor.getInt(cursor.getColumnIndex("status"));
                this.fileSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                this.downloadId = cursor.getInt(cursor.getColumnIndex("_id"));
                this.completeSize = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
            }
            cursor.close();
        }

        // No stored row means a fresh download, so initFirst() creates the temp file and the row.
        if (this.info == null) {
            initFirst();
        } else {
            this.tmpName = this.fileName + ".tmp";
            // a finished download was renamed from .tmp to its name
            File file = new File(localPath, this.state == DOWNLOAD_STATUS_COMPLETE ? this.fileName : this.tmpName);
            // If the expected file is gone, the stale row is deleted and the download restarts
            // from zero through initFirst().
            if (!file.exists()) {
                contentResolver.delete(Download.Downloads.CONTENT_URI, "uri=?", new String[]{urlstr});
                initFirst();
            } else {
                // Already fully downloaded, so nothing is fetched. The finished event still lets
                // HttpService drop the URL, and it opens the file when the stored status is
                // COMPLETE.
                if (this.fileSize > 0 && this.completeSize >= this.fileSize) {
                    need_download = false;
                    DownloadFinishedOrErrorEvent finishedOrErrorEvent =new DownloadFinishedOrErrorEvent(state,urlstr);
                    EventBus.getDefault().post(finishedOrErrorEvent);
                }
            }
        }
    }


    private void initFirst() {
        RandomAccessFile raf = null;
        try {
            // The file name is the last "/"-separated URL segment, so ".../files/app.apk" gives
            // "app.apk". A URL that splits into nothing falls back to the current time in
            // milliseconds.
            String[] params = urlstr.split("/");
            if (params.length > 0)
                this.fileName = params[params.length - 1];
            else
                this.fileName = String.valueOf(System.currentTimeMillis());

            tmpName = fileName + ".tmp";
            File file = new File(localPath);
            if (!file.exists())
                file.mkdirs();

            File ftmp = new File(file, tmpName);
            if (!ftmp.exists()) {
                ftmp.createNewFile();
            }
            raf = new RandomAccessFile(ftmp, "rwd");
            // Pre-sizes the temp file to the expected length, or to 0 when the length is unknown;
            // download() writes over it from completeSize.
            raf.setLength(Math.max(fileSize, 0));

            if (null != raf)
                raf.close();

            // The new row starts in READY with the request metadata. media_type comes from the
            // URL's extension through MimeTypeMap and is null for an unknown extension.
            contentValues.clear();

            contentValues.put("local_uri", localPath);
            contentValues.put("download_id", type_id);
            contentValues.put("third_id",third_id);
            contentValues.put("uri", urlstr);
            contentValues.put("local_filename", fileName);
            contentValues.put("total_size", fileSize);
            contentValues.put("status", DOWNLOAD_STATUS_READY);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String mimeString = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlstr));


            contentValues.put("media_type", mimeString);
            contentValues.put("download_type", type);
            Uri uri = contentResolver.insert(Download.Downloads.CONTENT_URI, contentValues);
            if (null != uri) {
                // The row id at the end of the returned URI becomes downloadId and the id of the
                // start notification.
                downloadId = Integer.parseInt(uri.getLastPathSegment());
            }
            // The temp file is new, so the count restarts at zero. Setting info lets run() go on
            // to download().
            this.info = new DownloadInfo(this.downloadId, 0, this.fileSize, this.urlstr, DOWNLOAD_STATUS_READY);
            this.completeSize = 0;
            // When Utils.hasLollopop() is true, DownloadUtil shows the start notification.
            // Otherwise a plain NotificationCompat with a ticker is posted under downloadId.
            if(Utils.hasLollopop()) {
                DownloadUtil.notificationFloat(mContext, fileName, this.downloadId);
            }else{
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).
                        setSmallIcon(R.drawable.small_notification).
                        setTicker("开始下载"+fileName).
                        setContentTitle(fileName);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(downloadId,mBuilder.build());
            }

        } catch (Exception e) {
            // Failures are only logged; if one happens before info is set, run() does nothing
            // further.
            e.printStackTrace();
        }

    }
}
