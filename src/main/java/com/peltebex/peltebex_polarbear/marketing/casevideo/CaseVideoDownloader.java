/*
 * Downloads a case video to external storage and reports where it landed through DownloadCallback.
 * Callers build one instance per video with a URL, an id and a callback, then call start. The file
 * name comes from the id, so a video already on disk is reported at once with no network work. A
 * missing video is fetched by FileDownloader and reported as success or failure from its listener.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import library.encode.StringEncoder;
import library.util.file.FileUtil;

public class CaseVideoDownloader {
    private Context context;
    private String url;
    private String videoId;
    private CaseVideoDownloader.DownloadCallback callback;
    /**
     * Target folder, read from external storage each time an instance is built. It ends with a
     * slash because the code joins it directly to the file name, and since it is public a caller
     * can change it before start.
     */
    public String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saveVideo/";

    public CaseVideoDownloader(Context context, String url, String videoId, CaseVideoDownloader.DownloadCallback callback) {
        this.url = url;
        this.videoId = videoId;
        this.callback = callback;
        this.context = context;
    }

    public void start() {
        this.download();
    }

    private void download() {
        // The same videoId always gives the same name, which is what lets the existence check
        // below act as a cache of earlier downloads.
        final String fileName = StringEncoder.encode(this.videoId) + ".mp4";
        if (FileUtil.exists(this.saveDir + fileName)) {
            // A cached file is reported synchronously on the caller's thread, before start
            // returns.
            this.callback.onDownloadSuccess(this.saveDir, fileName);
        } else {
            // Only completed and error reach the callback; the progress, pause, retry and warning
            // events are ignored.
            FileDownloader.getImpl().create(this.url).setPath(this.saveDir + fileName).setListener(new FileDownloadListener() {
                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    CaseVideoDownloader.this.callback.onDownloadSuccess(CaseVideoDownloader.this.saveDir, fileName);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    CaseVideoDownloader.this.callback.onDownloadFailed(e);
                }

                @Override
                protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            }).start();
        }

    }

    public interface DownloadCallback {
        void onDownloadSuccess(String dir, String fileName);

        void onDownloadFailed(Throwable error);
    }
}
