/*
 * Handles the upload request started by StatisticsLog. It waits a random few seconds, then merges
 * every .log file in the given directory except the named current one into the oldest of them.
 * That single file is uploaded through RequestManagerStatistics and deleted when the upload
 * returns true. IntentService handles intents one at a time on its worker thread, so merges never
 * overlap.
 */
package com.cy.android.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class StatisticsService extends IntentService {

    private static final int UPLOAD_DELAY = 10;

    private Random random = new Random();
    /**
     * Read once when the service object is created, so randomDelaySecond sees that moment's
     * second, not the current one.
     */
    private Calendar calendar = Calendar.getInstance();

    public StatisticsService() {
        super("Statistics");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String log_file_path = intent.getStringExtra("log_file_path");
        String log_file_name = intent.getStringExtra("filename");
        // Both extras are required; without either one the intent does nothing.
        if (TextUtils.isEmpty(log_file_name) || TextUtils.isEmpty(log_file_path)) {
            return;
        }
        Context context = getApplicationContext();

        if (context != null) {
            try {
                // Sleeps on the worker thread, so queued intents wait behind this one; an
                // interrupt only shortens the wait.
                Thread.sleep(randomDelaySecond() * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            doUploadProcess(log_file_path, log_file_name, context);
        }
    }

    private void doUploadProcess(String log_file_path, String log_filename, Context context) {

        // The empty name yields the log directory itself, created if missing.
        File file_path = StatisticsLog.getLogFilePath(log_file_path, "");
        if (file_path != null) {
            File[] files = StatisticsLog.getAvaliableLogFiles(file_path);
            if (files != null) {
                mergeFileToUpload(context, files, log_filename);

            }
        }
    }

    private void mergeFileToUpload(Context context, File[] files, String currentLogFileName) {
        //合并所有非当前日志文件
        boolean isFirst = true;
        File file = null;
        File[] sorted_files = sortFiles(files);

        if (sorted_files != null) {
            for (File f : sorted_files) {
                // After sorting, the first qualifying file is the oldest and becomes the target.
                // With A.log, B.log and a current C.log, B is appended to A and deleted, then A is
                // uploaded.
                if (StatisticsLog.isLogFile(f.getName()) && !f.getName().equals(currentLogFileName)) {
                    if (isFirst) {
                        isFirst = false;
                        file = f;
                        continue;
                    } else {

                        String lines = StatisticsLog.readFileByOkio(f);
                        boolean appended = StatisticsLog.appendFile(file, lines);
                        // A source is deleted only after a successful append, so a failed append
                        // leaves it for a later run.
                        if (appended && !file.getPath().equals(f.getPath())) {
                            StatisticsLog.deleteFile(f);
                        }
                    }
                }
            }
            if (file != null) {
                boolean result = RequestManagerStatistics.uploadLogFileV4(context,file);
                if (result) {
                    StatisticsLog.deleteFile(file);
                }
            }
        }
    }

    /**
     * 使文件名按照先后时间顺序排序
     *
     * @param input_files
     * @return
     */
    private File[] sortFiles(File[] input_files) {
        File[] files;
        if (input_files == null) {
            files = null;
        } else {

            List<File> files_list = Arrays.asList(input_files);
            // Directories sort first, then names compare lexicographically; the minute prefix
            // makes this chronological. The input array is sorted in place.
            Collections.sort(files_list, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    if (o1.isDirectory() && o2.isFile())
                        return -1;
                    if (o1.isFile() && o2.isDirectory())
                        return 1;
                    return o1.getName().compareTo(o2.getName());
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
            //把List 装换为 File[]
            files = files_list.toArray(new File[0]);
        }
        return files;
    }

    private long randomDelaySecond() {
        // For second s below 50 the delay is 0 to 49-s, so s = 20 gives 0 to 29. From 50 on it is
        // 0 to 59-s, so s = 55 gives 0 to 4.
        int current_second = calendar.get(Calendar.SECOND);
        long random_delay = 0;
        if (current_second + UPLOAD_DELAY >= 60) {
            random_delay = random.nextInt(60 - current_second);
        } else {
            random_delay = random.nextInt(50 - current_second);
        }
        return random_delay;
    }


}
