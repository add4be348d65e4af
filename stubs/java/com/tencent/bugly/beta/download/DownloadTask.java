// Stand-in for Tencent Bugly's com.tencent.bugly.beta.download.DownloadTask (see Bugly): downloads
// the upgrade's apk from its url into a file on a thread of its own, telling the listener of each
// chunk, the end or the failure. Status as Bugly's: 0 init, 1 complete, 2 downloading, 3 paused,
// 4 failed.
package com.tencent.bugly.beta.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 4;

    private final String url;
    private final File file;
    private volatile int status = INIT;
    private volatile long savedLength;
    private volatile long totalLength;
    private volatile boolean cancelled;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public File getSaveFile() {
        return file;
    }

    public void cancel() {
        cancelled = true;
    }

    public void start(final DownloadListener listener) {
        cancelled = false;
        status = DOWNLOADING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    totalLength = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        savedLength = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            if (cancelled) {
                                status = PAUSED;
                                return;
                            }
                            out.write(buffer, 0, n);
                            savedLength += n;
                            if (listener != null) {
                                listener.onReceive(DownloadTask.this);
                            }
                        }
                    }
                    status = COMPLETE;
                    if (listener != null) {
                        listener.onCompleted(DownloadTask.this);
                    }
                } catch (Exception e) {
                    status = FAILED;
                    if (listener != null) {
                        listener.onFailed(DownloadTask.this, -1, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "bugly-download").start();
    }
}
