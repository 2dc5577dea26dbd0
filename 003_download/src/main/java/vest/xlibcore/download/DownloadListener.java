package vest.xlibcore.download;

/**
 * Callbacks come from whichever thread builds or runs the task, not necessarily the UI thread.
 */
public interface DownloadListener {
    /**
     * 开始下载的时候返回文件总大小
     * @param filename
     * @param totalSize
     */
    public void onSize(String filename, long totalSize);

    /**
     * 下载中的进度通知
     * @param filename
     * @param progress 最大1.00
     */
    public void onProgress(String filename, float progress);

    /**
     * 下载完成回调
     * @param filename
     */
    public void onFinish(String filename);

    /**
     * 出现错误
     * @param msg
     */
    public void onError(String msg);
}
