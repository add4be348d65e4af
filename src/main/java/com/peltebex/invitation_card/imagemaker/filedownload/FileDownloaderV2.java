/*
 * Downloads a map of remote URLs to local file paths with the FileDownloader library and reports
 * the outcome through a callback. startDownload first hands the missing files to enqueueAll, then
 * starts a background thread that checks the status and existence of each missing file every 500
 * ms. The volatile polling flag is shared by that thread, stopPolling and the checks themselves:
 * the loop runs while it is false and ends once it becomes true. Results come back through the
 * handler, message 1 for onRetry and message 2 for onFinished, on the thread whose looper the
 * handler was built with.
 */
package com.peltebex.invitation_card.imagemaker.filedownload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.haloutil.file.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileDownloaderV2 {

    private final static String TAG = "HLFileDownLoaderV2";
    private DownloadCallback callback;
    /**
     * Loop guard for the polling thread: false keeps it checking and true ends it. It is volatile
     * so that a write from stopPolling on another thread is seen by the loop.
     */
    private volatile boolean polling = true;

    /**
     * onEmpty and onStart run synchronously on the thread that calls startDownload. onRetry and
     * onFinished arrive later through the handler.
     */
    public interface DownloadCallback {
        void onStart();

        void onFinished();

        void onRetry();

        void onEmpty();
    }

    public void startDownload(Map<String, String> fileMap, DownloadCallback callback) {
        // Kept in a field because the handler reads it later. A second startDownload replaces the
        // callback that an earlier poll will report to.
        this.callback = callback;
        // Queues the downloads before the existence check below, so the missing files are already
        // handed to the library before polling starts.
        enqueueAll(fileMap);
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        Iterator iterator = fileMap.keySet().iterator();
        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            String path = fileMap.get(url);
            // Only files absent on disk are polled. These task objects are built apart from the
            // queued ones and are used only to query status by id and path.
            if (!FileUtils.exists(path)) {
                tasks.add(FileDownloader.getImpl().create(url).setPath(path));
            }
        }
        // If no file is missing, onEmpty is reported and no thread starts, so onStart, onRetry and
        // onFinished are never called for this call.
        if (tasks.size() == 0) {
            callback.onEmpty();
            return;
        }
        callback.onStart();
        // Must be cleared before the thread starts, or its while condition would fail at once and
        // it would exit without a single check.
        polling = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!polling) {
                    boolean allDone = true;
                    for (BaseDownloadTask task : tasks) {
                        byte status = FileDownloader.getImpl().getStatus(task.getId(), task.getPath());
                        Log.e(TAG, "check - status:" + status + "|url:" + task.getUrl());
                        // A file already on disk counts as done whatever its status. For a missing
                        // file, status -1 or -2 stops polling and posts message 1 (onRetry), and
                        // any other status waits for the next round. Either way the loop breaks,
                        // so later tasks are not checked this round. For example, with A on disk
                        // and B missing with status -1, A is passed over and B triggers a retry.
                        if (!FileUtils.exists(task.getPath())) {
                            if (status == -1 || status == -2) {
                                allDone = false;
                                polling = true;
                                handler.sendEmptyMessage(1);
                                break;
                            } else {
                                allDone = false;
                                break;
                            }
                        }
                    }
                    // allDone stays true only if every polled file exists. In that case polling
                    // ends and message 2 (onFinished) is posted once.
                    if (allDone) {
                        polling = true;
                        handler.sendEmptyMessage(2);
                    }
                    try {
                        // Checks run every 500 ms. An interrupt is only printed, and the loop goes
                        // on until the flag is set.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Built with no looper argument, so it is bound to the looper of the thread that creates this
     * object, and the callbacks run there. Only messages 1 and 2 are acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    callback.onRetry();
                    break;
                case 2:
                    callback.onFinished();
                    break;
            }
        }
    };

    /**
     * Ends the polling thread at its next loop check without reporting anything. The queued
     * downloads are not touched.
     */
    public void stopPolling() {
        polling = true;
    }

    /**
     * Queues the missing files as one parallel batch with automatic retries off. A task is added
     * only if its status is 0, -1 or -2. The method is static and shares the static listener, so
     * it needs no instance and its results are only logged.
     */
    public static void enqueueAll(Map<String, String> fileMap) {
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        Iterator iterator = fileMap.keySet().iterator();
        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            String path = fileMap.get(url);
            if (!FileUtils.exists(path)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path);
                Logger.e(TAG, "download - task status:" + task.getStatus());
                if (task.getStatus() == 0 || task.getStatus() == -1 || task.getStatus() == -2) {
                    tasks.add(task);
                }
            }
        }
        if (tasks.size() == 0) {
            Logger.log(TAG, "tasks is null");
            return;
        }
        // Turns off progress callbacks, since the listener acts only on completion.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(0);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Shared by every enqueueAll batch. Only completed does anything, and that is a log line.
     */
    static final FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Logger.e(TAG, "completed - task url:" + task.getUrl());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable ex) {
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }
    };
}
