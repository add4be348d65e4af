// Stand-in for the image picker's entry helper: init(limit) sets up the picker at app start (Glide
// loader, default limit); pickImages(...) opens the grid for several images, pickSingleImage(activity,
// code, crop) for one; getImageItems(data) reads the picked images from the grid's result and
// getImagePaths(data) their paths.
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.imp.GlideImageLoader;
import com.lzy.imagepicker.ui.HLImageGridActivity;

import java.util.ArrayList;

public class ImagePickerHelper {

    public static void init(int selectLimit) {
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        ImagePicker.getInstance().setSelectLimit(selectLimit);
    }

    public static void pickImages(Activity activity, ArrayList<ImageItem> selected, int limit, int requestCode) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(true);
        picker.setSelectLimit(limit);
        picker.setCrop(false);
        Intent intent = new Intent(activity, HLImageGridActivity.class);
        intent.putExtra(HLImageGridActivity.EXTRA_IMAGES, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickSingleImage(Activity activity, int requestCode, boolean crop) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setCrop(crop);
        activity.startActivityForResult(new Intent(activity, HLImageGridActivity.class)
                .putExtra(HLImageGridActivity.EXTRA_TAKE, false), requestCode);
    }

    /** The paths of the picked images. */
    public static ArrayList<String> getImagePaths(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : getImageItems(data)) {
            paths.add(item.path);
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<ImageItem> getImageItems(Intent data) {
        Object items = data == null ? null : data.getSerializableExtra("extra_result_items");
        return items == null ? new ArrayList<ImageItem>() : (ArrayList<ImageItem>) items;
    }
}
