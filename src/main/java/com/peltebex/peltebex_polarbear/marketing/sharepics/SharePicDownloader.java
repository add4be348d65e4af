/*
 * Fetches a list of images one at a time into a SharePics folder under the app cache and tells a
 * DownloadListener2 when all of them are present or when one fails. startDownload asks for storage
 * read and write permissions and calls downloadNext only once they are granted. downloadNext skips
 * images already recorded in MediaStore and present in the cache, downloads the rest with
 * FileDownloader, and advances the shared index until the last one. index is never reset, so a
 * second startDownload resumes from the index already reached.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.encode.StringEncoder;
import library.util.file.FileUtil;

public class SharePicDownloader {

    /**
     * Absolute path of the SharePics folder, ending in a slash so a file name can be appended
     * directly; it matches the prefix getCachePath builds.
     */
    public String cacheDir;
    private int index = 0;
    private List<ImageBean> images;
    private DownloadListener2 listener;
    private Context context;

    public SharePicDownloader(Context context, List<ImageBean> models, DownloadListener2 listener) {
        this.cacheDir = context.getCacheDir().getAbsolutePath() + "/SharePics/";
        this.images = models;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Builds the same path downloadNext writes to: the cache dir, then SharePics, then the encoded
     * id, then .jpg. Other code can use it to find a downloaded file without an instance.
     */
    public static String getCachePath(Context context, String resID) {
        return context.getCacheDir().getAbsolutePath() + "/SharePics/" + StringEncoder.encode(resID) + ".jpg";
    }

    public void startDownload() {

        // Downloads start only from the granted callback. On denial the listener gets onError with
        // a null throwable, so listeners must accept null.
        AndPermission.with(context).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        downloadNext();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (listener != null)
                            listener.onError(null);
                    }
                }).start();

    }

    /**
     * Queries MediaStore external images whose DESCRIPTION equals the encoded src. It returns the
     * DATA column of the first match, or null when nothing matches, and closes the cursor on both
     * paths.
     */
    private String queryDownloadedPath(ImageBean imageBean){
            String[] columns = { MediaStore.Images.Media.DATA };
            Cursor cursor=this.context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    MediaStore.Images.Media.DESCRIPTION+" = ?",
                    new String[]{StringEncoder.encode(imageBean.src)},
                    null);
            if (cursor.moveToFirst()) {
                String path=cursor.getString(0);
                Log.e("checkImageHasDownLoad",path);
                cursor.close();
                return path;
            }

            cursor.close();
            return null;
    }

    /**
     * Expects images to be non-empty and index to be in range, since it reads images.get(index) at
     * once.
     */
    private void downloadNext() {
        String url = images.get(index).src;
        String fileName = StringEncoder.encode(images.get(index).src) + ".jpg";

        // An image is skipped only when both a MediaStore record and the cache file exist; if
        // either is missing, it is downloaded again into the cache path.
        if (null != queryDownloadedPath(images.get(index)) && FileUtil.isFileExists(cacheDir + fileName)) {
            // Example: with three images the chain ends at index 2, because 2 >= 3 - 1. A run of
            // already-present images is walked by synchronous recursion.
            if (index >= images.size() - 1) {
                listener.onComplete();
            } else {
                index++;
                downloadNext();
            }
        } else {
            FileDownloader.getImpl().create(url)
                    .setPath(cacheDir + fileName)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            if (index >= images.size() - 1) {
                                listener.onComplete();
                            } else {
                                index++;
                                downloadNext();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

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
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // A failure ends the chain: index is not advanced and downloadNext is
                            // not called again, so the remaining images are left unprocessed.
                            listener.onError(e);
                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                        }
                    }).start();
        }
    }

    public interface DownloadListener2 {
        void onComplete();

        void onError(Throwable e);
    }

}
