package com.obdabex.sdk.download;

import com.obdabex.sdk.core.util.NetworkUtil;

/**
 * 取不到文件大小：放弃这次下载并上报
 */
final class SizeErrorRunnable implements Runnable {
    final DownloadStarter starter;

    SizeErrorRunnable(DownloadStarter starter) {
        this.starter = starter;
    }

    public void run() {
        // Frees the task's key first, so the same link can be started again.
        DownloaderManager.resetTask(starter.task.getKey());
        NetworkUtil.reportError(starter.context, starter.task.getUrl(), 2);
    }
}
