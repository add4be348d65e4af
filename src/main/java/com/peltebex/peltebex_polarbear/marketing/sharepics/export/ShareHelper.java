/*
 * Downloads a list of share images, gives each one a media-store gallery entry, then hands those
 * entries on. shareWithDownload sends the entry URIs to the com.tencent.mm timeline share screen,
 * to a sharekit dialog, or just copies the text and opens that app. saveImagesToPhone instead
 * rewrites the images into a shareTmp folder under public Downloads and runs the media scanner on
 * them. Both paths report progress through ShareCallback. Version comparison, clipboard,
 * install-check and recursive folder deletion helpers support these flows.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.export;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;

import butterknife.internal.Utils;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicDownloader;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.BaseShareForWardBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.app.AppUtil;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.sharekit.share.ShareEntry;
import com.sharekit.share.ShareOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import library.listutil.CollectionUtil;
import library.encode.StringEncoder;

/**
 * Gallery copies live in peltebex_pics under external storage, named from the encoded src, so each
 * source URL maps to one gallery entry that later calls look up instead of inserting again.
 */
public class ShareHelper {
    /**
     * 下载图片后分享到微信
     */
    public static void shareWithDownload(final Context context,
                                         final BaseShareForWardBean bean,
                                         final ShareCallback callback,
                                         final boolean checkVersion) {
        // onReady fires before any download starts, so the caller hears of the start even when the
        // download then fails.
        if (callback != null) callback.onReady();
        // The images go into a fresh list that both the downloader and the later share step use;
        // they are added only when CollectionUtil.size reports more than zero.
        final List<ImageBean> images = new ArrayList<>();
        if (CollectionUtil.size(bean.images) > 0) {
            images.addAll(bean.images);
        }
        new SharePicDownloader(context, images, new
                SharePicDownloader.DownloadListener2() {
                    @Override
                    public void onComplete() {
                        // Runs once the downloader reports completion; shareToWeChat then decodes
                        // each image from SharePicDownloader.getCachePath, so it depends on that
                        // cache having been filled.
                        shareToWeChat(context, bean, images, callback, checkVersion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            // Out-of-space failures get their own toast and any other non-null
                            // error is reported as a network problem; a null error shows no toast
                            // but still reaches callback.onError.
                            if (e instanceof FileDownloadOutOfSpaceException) {
                                ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                            } else {
                                ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                            }
                        }
                        if (callback != null) callback.onError();
                    }
                }).startDownload();
    }


    /**
     * 下载图片并保存到相册
     */
    public static void downloadAndShare(Context context, final List<ImageBean> images, final ShareCallback callback) {
        // Unlike shareWithDownload, this method doesn't call onReady; saveImagesToPhone does that
        // before calling here.
        new SharePicDownloader(context, images, new SharePicDownloader.DownloadListener2() {
            @Override
            public void onComplete() {
                List<Uri> picList = new ArrayList<>();
                try {
                    // Each image first looks up an existing media-store row by its derived
                    // peltebex_pics path, and only decodes the cached download and inserts it when
                    // no row exists, so repeated saves of one src reuse one gallery entry.
                    for (ImageBean imagesBean : images) {
                        Uri shareImagePath = queryInsertedImageUri(context, imagesBean.src);
                        Log.e("mImageFilePath1", imagesBean.src);
                        if (shareImagePath == null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(SharePicDownloader.getCachePath(context, imagesBean.src));
                            //插入Uri到相册
                            shareImagePath = insertBitmapToGallery(context, bitmap, imagesBean.src);
                            bitmap.recycle();
                        }

                        // picList keeps the same order as images.
                        picList.add(shareImagePath);
                    }
                    //异步保存图片并扫描到媒体库
                    Bitmap[] bitmaps = uriListToBitmaps(context, picList);
                    // A gallery entry that can't be read (null slot) fails here, through the
                    // catch below, instead of crashing the saving thread.
                    if (Arrays.asList(bitmaps).contains(null)) throw new FileNotFoundException("" + picList);
                    // Saving and scanning run on a new thread, so onFinished below is called
                    // before those files are written.
                    scanBitmapsAsync(context, bitmaps);
                    if (callback != null) callback.onFinished(false);
                } catch (Exception e) {
                    Logger.error("shareImagePath", "errorInfo:" + e.getMessage());
                    ToastUtil.show(context, "分享失败，存储空间不足");
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    if (e instanceof FileDownloadOutOfSpaceException) {
                        ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                    } else {
                        ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                    }
                }
                if (callback != null) callback.onError();
            }
        }).startDownload();
    }

    /**
     * 保存图片到手机
     */
    public static void saveImagesToPhone(final Context context, BaseShareForWardBean eventBean, final ShareCallback callback) {
        Log.e("mImageFilePath1", "saveImagesToPhone");
        if (callback != null) callback.onReady();
        final List<ImageBean> images = new ArrayList<>();
        if (CollectionUtil.size(eventBean.images) > 0) {
            images.addAll(eventBean.images);
        }

        // onReady has already fired above; downloadAndShare reports the end through the same
        // callback.
        downloadAndShare(context, images, callback);
    }

    private static Uri insertBitmapToGallery(Context context, Bitmap bitmap, String src) {
        // The folder and file name built here must match the path in queryInsertedImageUri, or
        // later lookups would miss the entries this method inserts.
        String path = Environment.getExternalStorageDirectory() + File.separator + "peltebex_pics";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        long dateTaken = System.currentTimeMillis();
        // DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED take seconds,
        // hence the division; e.g. 1700000000123 ms becomes 1700000000 s.
        long date = dateTaken / 1000;
        String fileName = "wechat_" + StringEncoder.encode(src) + ".jpg";
        String filePath = path + File.separator + fileName;
        file = new File(filePath);
        Log.e("insertBitmap", "1:" + file.getAbsolutePath());
        // If a file already sits at that path, nothing is inserted and null is returned.
        if (file.exists()) {
            return null;
        } else {
            Log.e("insertBitmap", file.getAbsolutePath());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ContentValues values = new ContentValues();
            ContentResolver contentResolver = context.getContentResolver();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, StringEncoder.encode(src));
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, date);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, date);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            // The row is inserted first, with DATA set to filePath, and the JPEG bytes are then
            // written through the URI the resolver returns.
            Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("insertBitmap", "" + insertedUri);
            try {
                //通过io流的方式来压缩保存图片
                OutputStream os = contentResolver.openOutputStream(insertedUri);
                // Quality 100 is the highest JPEG setting; an exception while writing is only
                // printed, and the inserted URI is still returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // SIZE is known only after the bytes are written, so it is set in a second update from
            // the length of the file at filePath.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(filePath).length());
            contentResolver.update(insertedUri, values, null, null);

            return insertedUri;
        }
    }

    private static void shareToWeChat(Context context,
                                      BaseShareForWardBean bean,
                                      List<ImageBean> images,
                                      ShareCallback callback,
                                      boolean checkVersion) {
        //直接分享多张图片到朋友圈
        Intent intent = new Intent();
        // Naming the timeline share activity of com.tencent.mm directly sends the intent there
        // without a chooser.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        ArrayList<ImageBean> indexList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            indexList.add(images.get(i));
        }
        // indexList is a reversed copy of images, so the loop below gathers URIs last image first.
        Collections.reverse(indexList);
        try {
            for (ImageBean savedItem : indexList) {
                Uri shareImagePath = queryInsertedImageUri(context, savedItem.src);
                if (shareImagePath == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(SharePicDownloader.getCachePath(context, savedItem.src));
                    //插入Uri到相册
                    shareImagePath = insertBitmapToGallery(context, bitmap, savedItem.src);
                    imageUris.add(shareImagePath);
                    bitmap.recycle();
                } else {
                    imageUris.add(shareImagePath);
                }
            }
            // The URIs were gathered last image first; turned back once, they follow images.
            Collections.reverse(imageUris);


        } catch (Exception e) {
            // An exception while gathering URIs toasts and calls onError, but execution goes on to
            // the branch below with the URIs gathered so far, and onFinished is still called at
            // the end.
            e.printStackTrace();
            Logger.error("shareToWeiXin", "errorInfo:" + e.toString());
            if (null != callback) {
                callback.onError();
            }
            ToastUtil.show(context, "分享失败，存储空间不足");
        }

        // Images are attached only when the bean's check_wechat_version is "1" and the caller
        // passed checkVersion true; otherwise only the text is copied and the app opened.
        if ("1".equals(bean.check_wechat_version) && checkVersion) {
            //实例化PackageManager对象
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = null;
            try {
                // NameNotFoundException means the package isn't installed; packageInfo then stays
                // null and the system share dialog is used.
                packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != packageInfo) {
                int compareVal = compareVersions("6.7.3", packageInfo.versionName);//需要对比的微信版本，当前微信版本；前者大于后者时返回1
                // compareVal is 1 when the installed versionName is below 6.7.3, e.g. "6.6.7": 6
                // equals 6, then 7 beats 6; only then is the multi-image intent sent straight to
                // the app, with the text under "Kdescription", while other versions go through
                // shareViaSystemDialog.
                if (compareVal > 0) {
                    // Replaces the ACTION_SEND set above, since EXTRA_STREAM here carries a list
                    // of URIs.
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE); // 发送多张图片
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    intent.putExtra("Kdescription", bean.text);
                    context.startActivity(intent);
                } else {
                    shareViaSystemDialog(context, imageUris, bean.text);
                }
            } else {
                //没有安装微信
                shareViaSystemDialog(context, imageUris, bean.text);
            }
        } else {
            copyTextAndOpenWeChat(context,bean.text);
        }
        // Reached on every branch, including after the catch above has already called onError.
        if (null != callback) {
            callback.onFinished(false);
        }
    }

    private static void copyTextAndOpenWeChat(Context context, String text) {
        // The app is opened and the text copied only when the package is installed; otherwise just
        // a toast is shown.
        boolean isInstalled = AppUtil.isAppInstalled(context, "com.tencent.mm");
        if (isInstalled) {
            AppUtil.openApp("com.tencent.mm");
            copyToClipboard(context, text);
            ToastUtil.show(context,"文案已复制到粘贴板");
        }else {
            ToastUtil.show(context,"尚未安装微信");
        }
    }

    /**
     * The URIs are decoded into bitmaps for ShareEntry, and a URI that can't be read becomes a
     * null slot; context must be an Activity or the cast throws ClassCastException.
     */
    private static void shareViaSystemDialog(Context context, List<Uri> imageUris, String text) {
        ShareOptions options = new ShareOptions();
        options.setText(text);
        options.setFirstOption(true);
        options.setSecondOption(false);
        options.setThirdOption(true);
        ShareEntry.share((Activity) context, uriListToBitmaps(context, imageUris), options);
    }

    /**
     * 获取缓存路径
     */
    static String getShareTmpDir(Context context) {
        // Builds Downloads/<package name>/shareTmp, e.g. Downloads/a.b/shareTmp for package a.b;
        // mkdirs also creates missing parents.
        File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = String.format("%s%sshareTmp", context.getPackageName(), File.separator);
        File file = new File(parent, path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 清除分享图片缓存
     */
    public static void clearShareTmp(Context context) {
        // For each file in shareTmp, the media-store row whose DATA equals that path is deleted
        // first, so the gallery drops its entries before the files themselves go.
        File shareTmp = new File(getShareTmpDir(context));
        File[] tmpFiles = shareTmp.listFiles();
        if (tmpFiles != null) {
            for (File file : tmpFiles) {
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            }
        }
        // Removes the files and subfolders but keeps shareTmp itself.
        ShareHelper.deleteDirContents(shareTmp);
    }

    /**
     * Returns false for null or a non-directory and true when dir doesn't exist; it stops at the
     * first child that can't be deleted, leaving the rest in place, and never removes dir itself.
     */
    public static boolean deleteDirContents(File dir) {
        if (dir == null) {
            return false;
        } else if (!dir.exists()) {
            return true;
        } else if (!dir.isDirectory()) {
            return false;
        } else {
            File[] files;
            if ((files = dir.listFiles()) != null && files.length > 0) {
                File[] children = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File child = children[i];
                    if (child.isFile()) {
                        if (!child.delete()) {
                            return false;
                        }
                    } else if (child.isDirectory() && !deleteDirectory(child)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Same walk as deleteDirContents, but it recurses into subfolders and deletes dir itself last,
     * returning the result of that final delete.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null) {
            return false;
        } else if (!dir.exists()) {
            return true;
        } else if (!dir.isDirectory()) {
            return false;
        } else {
            File[] files;
            if ((files = dir.listFiles()) != null && files.length > 0) {
                File[] children = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File child = children[i];
                    if (child.isFile()) {
                        if (!child.delete()) {
                            return false;
                        }
                    } else if (child.isDirectory() && !deleteDirectory(child)) {
                        return false;
                    }
                }
            }

            return dir.delete();
        }
    }


    /**
     * 保存图片到文件，返回保存路径
     */
    private static String saveBitmapToFile(String parent, Bitmap bitmap) {
        // Names the file by the current time in milliseconds, e.g. parent/1700000000123.jpg.
        String path = String.format("%s%s%s.%s", parent, File.separator, System.currentTimeMillis(), "jpg");
        try {
            // The bitmap is recycled after compressing, so callers must not use it again; if the
            // file can't be opened, the path is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path));
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 异步保存多个Bitmap到缓存目录并扫描到媒体库
     */
    private static void scanBitmapsAsync(final Context context, Bitmap[] bitmaps) {
        // Arrays.asList is backed by the array, so reversing list below also reverses the caller's
        // array.
        final List<Bitmap> list = Arrays.asList(bitmaps);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first removes the files and media rows left by an earlier run, so
                // shareTmp holds only this batch.
                clearShareTmp(context);
                String parent = getShareTmpDir(context);
                String[] paths = new String[list.size()];
                String[] types = new String[list.size()];
                // Files are written in reverse of the incoming order, each named by its write
                // time.
                Collections.reverse(list);
                for (int i = 0; i < list.size(); i++) {
                    paths[i] = saveBitmapToFile(parent, list.get(i));
                    types[i] = "image/*";
                }
                // scanFile reports each path separately through onScanCompleted.
                MediaScannerConnection.scanFile(context, paths, types,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            private List<Uri> uris = new ArrayList<>();

                            @Override
                            public void onScanCompleted(String path, final Uri uri) {

                                // One entry is added per reported path, so reaching paths.length
                                // means the whole batch has been scanned.
                                uris.add(uri);
                                // Until every path has reported it returns; after that it posts a
                                // Runnable to the UI thread, which requires context to be an
                                // Activity.
                                if (uris.size() < paths.length) return;
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    /**
     * 将一个存储的URI列表转换为Bitmap数组
     */
    private static Bitmap[] uriListToBitmaps(Context context, List<Uri> uriList) {
        // The array keeps uriList's order and length; a URI that fails to load leaves null at its
        // index.
        Bitmap[] bitmaps = new Bitmap[uriList.size()];
        for (int i = 0; i < uriList.size(); i++) {
            bitmaps[i] = loadBitmapFromUri(context, uriList.get(i));
        }
        return bitmaps;
    }

    private static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        try {
            // Any exception, such as a missing file or bad URI, is logged and turned into null.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            Log.e("getBitmapFromUri", bitmap + ":" + uri);
            return bitmap;
        } catch (Exception e) {
            Log.e("getBitmapFromUri", e.getMessage());
            Log.e("getBitmapFromUri", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * onReady fires before downloading starts, onError follows download or storage failures, and
     * every call in this class passes false to onFinished.
     */
    public interface ShareCallback {
        /**
         * 准备就绪，已开始执行必要的准备工作
         */
        void onReady();

        void onFinished(boolean isDone);

        void onError();
    }


    /**
     * 以点分割拆解版本号段，并依次比较
     * return 1:version1 > version2
     * return 0:version1 = version2
     * return -1:version1 < version2
     */
    public static int compareVersions(String version1, String version2) {
        // A null or empty argument throws IllegalArgumentException.
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index1 = 0;
        int index2 = 0;
        // Compares one dot-separated part at a time and returns at the first part that differs
        // numerically; e.g. "6.7.3" against "6.10.0" gives -1 because 7 < 10, so parts compare as
        // numbers, not text.
        while (index1 < version1.length() && index2 < version2.length()) {
            int[] number1 = parseVersionPart(version1, index1);
            int[] number2 = parseVersionPart(version2, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                // The next part starts one past the dot that ended this one.
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        if (index1 == version1.length() && index2 == version2.length()) {
            return 0;
        }
        // When one string runs out first, the one with parts left counts as larger; e.g. "6.7.3"
        // against "6.7" gives 1.
        if (index1 < version1.length()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 从指定索引处获取一个版本段
     */
    public static int[] parseVersionPart(String version, int startIndex) {
        int[] value_index = new int[2];
        int i = startIndex;
        StringBuilder buffer = new StringBuilder();
        while (i < version.length() && version.charAt(i) != '.') {
            buffer.append(version.charAt(i));
            i++;
        }
        // Integer.parseInt throws NumberFormatException on an empty part, as in "6..7", or on a
        // non-digit part such as "0-beta".
        value_index[0] = Integer.parseInt(buffer.toString());
        // Slot 1 holds the index of the ending dot, or the string length for the last part.
        value_index[1] = i;
        return value_index;
    }


    /**
     * 检查当前手机是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        return AppUtil.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(final Context context, final String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // setText replaces whatever text the clipboard held.
        clipboard.setText(text);
    }

    private static Uri queryInsertedImageUri(Context context, String src) {
        // The query matches DATA against the exact path that insertBitmapToGallery writes for this
        // src.
        String[] filePathColumn = Utils.arrayOf(new String[]{MediaStore.Images.Media._ID});
        String[] selectionArgs = Utils.arrayOf(new String[]{Environment.getExternalStorageDirectory() + File.separator + "peltebex_pics" +
                File.separator + "wechat_" + StringEncoder.encode(src) + ".jpg"});
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn
                , MediaStore.Images.Media.DATA + " = ?", selectionArgs, null);
        // Only the first matching row is used; its _ID becomes the last path segment of the
        // external images URI. When no row matches, null is returned.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getInt(0);//获取图片ID
            Uri uri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(uri, "" + columnIndex);
        } else {
            cursor.close();
            return null;
        }
    }
}
