// Stand-in for the image picker's com.lzy.imagepicker.ImagePicker (jeasonlzy's ImagePicker, not
// served on Maven Central): the one picker's settings (multi mode, limit, least count, crop,
// camera), the loaded folders, the current folder and the selection, with listeners told of each
// change.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    private static ImagePicker instance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private final int leastNumber = -1;
    private boolean crop;
    private final boolean showCamera = false;
    private ImageLoader imageLoader;
    private File takeImageFile;
    private List<ImageFolder> imageFolders;
    private int currentImageFolderPosition;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    /** The one picker. */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /** Multi mode: pick several images and confirm; otherwise a tap returns one image. */
    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Most images that may be selected. */
    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Least images that must be selected; -1 for no least. */
    public int getLeastNumber() {
        return leastNumber;
    }

    /** Whether a single picked image goes on to cropping. */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Whether the grid starts with a camera cell. */
    public boolean isShowCamera() {
        return showCamera;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setCurrentImageFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    /** The photo file of the last takePicture. */
    public File getTakeImageFile() {
        return takeImageFile;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    /** The images of the current folder. */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        return imageFolders == null || imageFolders.isEmpty() ? new ArrayList<ImageItem>()
                : imageFolders.get(currentImageFolderPosition).images;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<ImageItem>() : selectedImages;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Forgets the folders, the selection and the listeners, before the grid starts again. */
    public void clear() {
        listeners.clear();
        imageFolders = null;
        currentImageFolderPosition = 0;
        selectedImages = new ArrayList<>();
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    /** Adds (isAdd) or removes the item, then tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    /** Opens the camera to take a photo into a new file in the pictures folder. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Tells the media scanner about a new photo, so that it shows in the gallery. */
    public static void galleryAddPic(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
