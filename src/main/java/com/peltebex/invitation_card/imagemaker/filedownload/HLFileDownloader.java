/*
 * Downloads a list of TaskBean url/path pairs in parallel with FileDownloader and reports counts
 * once every item is accounted for. start records the total, and enqueueTasks counts files already
 * on disk as existing and queues the rest. Listener callbacks then count each completed or warn as
 * a success and each error as a failure. After each count, notifyIfDone compares the sum of
 * existing, success and failure counts with the total and, when a FinishListener is set, reports
 * all four numbers.
 */
package com.peltebex.invitation_card.imagemaker.filedownload;

import android.content.Context;

import com.common.log.Logger;
import com.peltebex.haloutil.file.FileUtils;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.imagemaker.bean.TaskBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HLFileDownloader {

    private final static String TAG = "HLFileDownLoader";
    private FinishListener callback = null;
    private List<TaskBean> taskBeans;
    private Context context;

    /**
     * These counters are raised from listener callbacks and read in isAllDone. Atomic increments
     * keep concurrent updates from being lost.
     */
    private AtomicInteger successCount = new AtomicInteger(0);
    private AtomicInteger failureCount = new AtomicInteger(0);
    private AtomicInteger existCount = new AtomicInteger(0);
    /**
     * Set from the list size in start, and zero until then.
     */
    private int totalCount = 0;

    /**
     * Without a FinishListener, notifyIfDone never reports or returns true, so enqueueTasks always
     * starts the queue, even an empty one.
     */
    public HLFileDownloader(Context context, List<TaskBean> taskBeanList) {
        this.taskBeans = taskBeanList;
        this.context = context;
    }

    //总数 成功数 失败数
    public HLFileDownloader(Context context, List<TaskBean> taskBeanList, FinishListener callback) {
        this.taskBeans = taskBeanList;
        this.callback = callback;
        this.context = context;
    }


    public void start() {
        Logger.e(TAG, "start");
        // A null or empty list ends here with only a log line, and the listener is never called.
        if (CollectionUtil.isEmpty(taskBeans)) {
            Logger.e(TAG, "taskBeanList must not be empty!");
            return;
        }
        totalCount = taskBeans.size();
        enqueueTasks();
    }

    private synchronized boolean isAllDone() {
        // For example, a total of 5 with 2 existing, 2 succeeded and 1 failed gives 5 >= 5, so the
        // batch is done. Existing files are part of the sum, so a list whose files all exist is
        // done before any download starts.
        return existCount.intValue() + failureCount.intValue() + successCount.intValue() >= totalCount;
    }

    private void enqueueTasks() {

        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (TaskBean taskBean : taskBeans) {
            // Files already on disk are not queued and only raise existCount.
            if (FileUtils.exists(taskBean.path)) {
                existCount.getAndAdd(1);
                Logger.e(TAG, taskBean.path + " is exit");

            } else {
                tasks.add(FileDownloader.getImpl().create(taskBean.url).setPath(taskBean.path));
            }
        }
        Logger.e(TAG, "tasks:" + tasks.size() + "exists:" + existCount + "total:" + totalCount);
        // If every file already existed, the callback fires here synchronously and no queue
        // starts.
        if (notifyIfDone()) {
            return;//所有任务已完成 或 空
        }
        // Retries are off, and the tasks download in parallel.
        queueSet.setAutoRetryTimes(0);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    private boolean notifyIfDone() {
        if (isAllDone() && callback != null) {
            Logger.e(TAG, "success:" + successCount + "faild:" + failureCount + "exists:" + existCount + "total:" + totalCount);
            callback.onFinished(successCount.intValue(), failureCount.intValue(), existCount.intValue(), totalCount);
            return true;
        }
        return false;
    }

    final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {

            // warn is counted as a success, the same as completed, so it also moves the batch
            // toward done.
            successCount.getAndAdd(1);
            notifyIfDone();
            Logger.e(TAG, "warn:\n" + task.getUrl());
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Logger.e(TAG, "completed:\n" + task.getPath());
            successCount.getAndAdd(1);
            notifyIfDone();
            Logger.e(TAG, "success:" + successCount + "faild:" + failureCount + "exists:" + existCount + "total:" + totalCount);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable ex) {
            Logger.e(TAG, "error:\n" + ex.getMessage());
            // Failures count toward done too, so onFinished fires even when some downloads fail.
            failureCount.getAndAdd(1);
            notifyIfDone();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A pause is only logged and not counted, so a paused task keeps isAllDone false.
            Logger.e(TAG, "paused:\n" + task.getPath());
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }

    };

    //更新回调
    public interface FinishListener {
        /**
         * Called from notifyIfDone with the success, failure and existing counts and the list
         * size. At that point their sum is at least totalCount.
         */
        void onFinished(int successCount, int failedCount, int existCount, int totalCount);
    }
}
