/*
 * Models one download: derives a file name from the URL, asks the server for the size when none is
 * given, sizes the target file ahead of time and resumes from a byte count kept in RecordStore.
 * runDownload starts a DownloadThread, polls it every 900 ms and passes progress, completion or an
 * error to the listener; the thread adds its bytes through addProgress. toString and fromJson turn
 * a task into the JSON that DownloadManager saves and back again. Status goes from NONE to PENDING
 * or ERROR in init, then to DOWNLOADING and finally to COMPLETE or ERROR in runDownload.
 */
package vest.xlibcore.download;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DownloadTask {
    /**
     * DownloadManager.saveState skips tasks in ERROR or COMPLETE, and MonitorRunnable removes them
     * from runningTasks.
     */
    public final static int ERROR = -1; //已出错，下载停止了
    public final static int NONE = 1; //未开始下载
    public final static int PENDING = 2; //待下载
    public final static int DOWNLOADING = 3; //下载中
    public final static int COMPLETE = 4; //下载完成

    /**
     * 唯一标识符，以文件名区分。重复文件将不继续下载
     */
    protected String fileName;

    /**
     * 下载进度记录
     */
    protected RecordStore store;

    /**
     * 下载状态
     */
    protected int status = NONE;

    /**
     * 下载的文件绝对路径
     */
    protected File file;

    /**
     * 保存的文件路径，仅文件夹
     */
    protected File saveDir;

    /**
     * 待下载文件真实地址
     */
    protected URL url;

    /**
     * 标识是否已暂停
     */
    private boolean paused = false;
    /**
     * May be null, as for tasks rebuilt by fromJson; every call on it checks for null first.
     */
    protected DownloadListener listener;

    /**
     * http请求自定义的头信息
     */
    protected Map<String, String> headers;

    /**
     * Resume offset: read from RecordStore in init, then raised by addProgress and replaced by the
     * worker's count in runDownload.
     */
    protected long downloadedSize = 0l; //已下载的字节
    protected long totalSize = 0; //文件总大小

    protected DownloadThread worker = null; //下载控制线程

    public DownloadTask(Context context, String downloadUrl, File saveDir, Map<String, String> headers, DownloadListener listener) {
        init(context, downloadUrl, saveDir, headers, listener, 0);
    }

    public DownloadTask(Context context, String downloadUrl, File saveDir, Map<String, String> headers, DownloadListener listener, long size) {
        init(context, downloadUrl, saveDir, headers, listener, size);
    }

    /**
     * 从字符串json里获取下载任务
     *
     * @param context
     * @param jso
     * @return 解析失败时返回null
     */
    public static DownloadTask fromJson(Context context, JSONObject jso) {
        // Needs the keys downloadUrl, saveFilePath, fileSize and headers; downloadSize is ignored,
        // because the offset comes from RecordStore. A null argument or a missing key gives null.
        if (jso != null) {
            try {
                String downloadUrl = jso.getString("downloadUrl");
                String saveFilePath = jso.getString("saveFilePath");
                long fileSize = jso.getLong("fileSize");
                JSONObject jsoHeaders = jso.getJSONObject("headers");

                Map<String, String> headers = new HashMap<String, String>();
                Iterator<String> it = jsoHeaders.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    headers.put(key, jsoHeaders.getString(key));
                }

                // The saved nonzero fileSize skips the size request, and the listener is null, so
                // restored tasks report nothing.
                return new DownloadTask(context, downloadUrl, new File(saveFilePath), headers, null, fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void init(Context context, String downloadUrl, File saveDir, Map<String, String> headers, DownloadListener listener, long size) {
        try {
            this.saveDir = saveDir;

            url = new URL(downloadUrl);

            totalSize = size;

            //检索最大文件尺寸
            if (size == 0) {
                // Sends a full GET only to read Content-Length; a status other than 200 marks the
                // task ERROR, but init still goes on to create the folder and the file.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setConnectTimeout(10 * 1000);

                //自定义的header信息
                if (headers != null) {
                    Iterator<String> it = headers.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        con.setRequestProperty(key, headers.get(key));
                    }
                } else {
                    con.setRequestProperty("Referer", "");
                }

                con.connect();
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength gives -1 when the header is absent, which falls into the
                    // totalSize <= 0 branch.
                    totalSize = con.getContentLength();
                    if (totalSize <= 0) {
                        status = ERROR;
                        if (listener != null) {
                            listener.onError("未知文件大小");
                        }
                    } else {
                        if (listener != null) {
                            listener.onSize(new File(this.saveDir, buildFileName()).toString(), totalSize);
                        }
                    }
                } else {
                    status = ERROR;
                    if (listener != null) {
                        listener.onError("服务器应答错误 code=" + con.getResponseCode());
                    }
                }
            }

            //建立文件夹所在目录
            if (!this.saveDir.exists()) {
                this.saveDir.mkdirs();
            }

            fileName = buildFileName();

            file = new File(this.saveDir, fileName);

            //获取记录或历史文件记录
            store = new RecordStore(context);

            this.headers = headers;
            this.listener = listener;

            //检查本地文件
            if (file.exists()) {
                //文件已经存在,用本地进度恢复之前的
                downloadedSize = store.getSize(fileName);
                // A local file with no recorded progress is deleted and a zero record is written,
                // so the download starts at byte 0; when a record exists, the bytes already on
                // disk are kept.
                if (downloadedSize == 0) {
                    //从头开始下载文件
                    store.remove(fileName);
                    file.delete();

                    //新建记录
                    store.insert(fileName, this.saveDir.toString(), 0);
                }
            } else {
                // With no local file, any old record is dropped and downloadedSize stays 0.
                store.remove(fileName);
            }

            // "rw" mode creates a missing file; setLength then pads or cuts it to totalSize, so
            // the worker can write at any offset.
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");

            //如果之前尺寸不足，则填充0至最大尺寸
            if (totalSize > 0) accessFile.setLength(totalSize);

            accessFile.close();
            // An ERROR set by the size request is kept here; only a task still in NONE becomes
            // PENDING.
            if (status == NONE) status = PENDING;
        } catch (Exception e) {
            e.printStackTrace();

            status = ERROR;
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    private String buildFileName() {
        String name = url.toString();
        String surl = url.toString();
        // The query string is dropped, so URLs that differ only in their parameters share one
        // file.
        if (surl.contains("?")) name = surl.substring(0, surl.indexOf("?"));

        // A name ending in "apk" in any case keeps its last path segment, so ".../a/App.APK?v=2"
        // gives "App.APK"; any other name becomes 32 hex digits plus ".tmp".
        name = name.toLowerCase().endsWith("apk") ? name.substring(name.lastIndexOf("/") + 1) : md5(name) + ".tmp";

        return name;
    }

    /***
     * MD5加码 生成32位md5码
     */
    public String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads values below 0x10 so each byte gives two digits: 0x0a becomes "0a", not "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * Blocks its thread until the worker finishes or fails; a task already in ERROR returns at
     * once.
     */
    protected void runDownload() {
        try {
            boolean isContinue = true;
            if (status != ERROR) {
                //开始下载
                worker = new DownloadThread(this);
                worker.start();

                status = DOWNLOADING;

                while (isContinue) {
                    Thread.sleep(900);
                    // isFinished is read before getDownloaded, and the worker sets finished only
                    // after its last write, so the count read once it is true is final.
                    isContinue = !worker.isFinished();

                    //获取进度
                    downloadedSize = worker.getDownloaded();
                    // Progress is rounded to two places: 512 of 2048 bytes gives 25/100 = 0.25,
                    // and 1 of 3 gives 33/100 = 0.33.
                    if (listener != null)
                        listener.onProgress(file.toString(), Math.round(((float) downloadedSize / totalSize) * 100.0F) / 100.0F);

                    //保存下载进度到记录中; -1 is the failure marker, not progress
                    if (downloadedSize >= 0) store.update(fileName, downloadedSize);

                    if (!isContinue) {
                        //下载完了
                        status = COMPLETE;
                        if (listener != null) listener.onFinish(file.toString());
                    }

                    //验证错误了
                    if (worker.getDownloaded() == -1) {
                        isContinue = false;
                        status = ERROR;
                        if (listener != null) {
                            Exception ex = worker.getError();
                            if (ex != null) {
                                listener.onError(ex.getMessage());
                            } else {
                                listener.onError("未知错误");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            status = ERROR;

            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    /**
     * DownloadThread calls this after each chunk of at most 1024 bytes; the lock on the task keeps
     * the count and the record update together.
     */
    protected synchronized void addProgress(int amount) {
        downloadedSize += amount;
        store.update(fileName, downloadedSize);
    }

    @Override
    public String toString() {
        // Builds the JSON that fromJson reads back; saveFilePath holds the folder, which matches
        // the saveDir that fromJson passes to the constructor.
        JSONObject jso = new JSONObject();
        try {
            jso.put("downloadUrl", url);
            jso.put("saveFilePath", saveDir);

            JSONObject jsoHeaders = new JSONObject();
            if (headers != null) {
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    jsoHeaders.put(key, headers.get(key));
                }
            }
            jso.put("headers", jsoHeaders);

            jso.put("fileSize", totalSize);
            jso.put("downloadSize", downloadedSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jso.toString();
    }
}
