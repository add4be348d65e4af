// Stand-in for the image picker's com.lzy.imagepicker.ImageDataSource: reads the device's images
// from MediaStore, newest first, groups them by folder (an "all images" folder first) and hands the
// folders to the listener.
package com.lzy.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the MediaStore query and calls the listener inside the constructor, on the caller's thread,
 * before the constructor returns. The library instead loads through a LoaderManager and answers
 * the listener later.
 */
public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener listener) {
        ArrayList<ImageItem> all = new ArrayList<>();
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{"%" + path + "%"};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path == null || item.size <= 0) {
                    continue;
                }
                all.add(item);
                File parent = new File(item.path).getParentFile();
                String key = parent == null ? "" : parent.getAbsolutePath();
                ImageFolder folder = folders.get(key);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = parent == null ? "" : parent.getName();
                    folder.path = key;
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folders.put(key, folder);
                }
                folder.images.add(item);
            }
            cursor.close();
        }
        List<ImageFolder> result = new ArrayList<>();
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            // The name here is a fixed "all". The library takes this folder's name from its string
            // resources.
            allFolder.name = "all";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            result.add(allFolder);
            result.addAll(folders.values());
        }
        listener.onImagesLoaded(result);
    }
}
