/*
 * Parcelable bundle of image paths, matching screen rectangles and a current index, passed between
 * components through a Parcel. create copies the given lists. The Parcel constructor and
 * writeToParcel must keep the same field order, and isValid checks that the lists line up.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;

/**
 * 图片浏览信息
 */
public class PhotoBrowseInfo implements Parcelable {

    private List<String> imagePaths;
    private List<Rect> rects;
    /**
     * -1 marks no selection, which isValid rejects.
     */
    private int currentIndex = -1;

    /**
     * Reads in the order writeToParcel writes: strings, then rects, then the index. Changing one
     * side alone corrupts the result.
     */
    protected PhotoBrowseInfo(Parcel in) {
        imagePaths = in.createStringArrayList();
        rects = in.createTypedArrayList(Rect.CREATOR);
        currentIndex = in.readInt();
    }

    private PhotoBrowseInfo(List<String> paths, List<Rect> locations, int index) {
        // Copies both lists so later changes by the caller do not reach this object; a null list
        // throws here.
        imagePaths = new ArrayList<>(paths);
        rects = new ArrayList<>(locations);
        currentIndex = index;
    }

    public static PhotoBrowseInfo create(List<String> paths, List<Rect> locations, int index) {
        return new PhotoBrowseInfo(paths, locations, index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imagePaths);
        dest.writeTypedList(rects);
        dest.writeInt(currentIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBrowseInfo> CREATOR = new Creator<PhotoBrowseInfo>() {
        @Override
        public PhotoBrowseInfo createFromParcel(Parcel in) {
            return new PhotoBrowseInfo(in);
        }

        @Override
        public PhotoBrowseInfo[] newArray(int size) {
            return new PhotoBrowseInfo[size];
        }
    };

    public List<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Setters store the given list itself, unlike create, which copies.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * @return 图片数
     */
    public int getCount() {
        if (CollectionUtil.isEmpty(imagePaths)) {
            return 0;
        } else {
            return imagePaths.size();
        }
    }

    /**
     * @return 信息是否有效
     */
    public boolean isValid() {
        // Example: 3 paths, 3 rects and index 1 is valid; 3 paths with 2 rects, or an index left
        // at -1, is not. The index is not checked against the list size.
        return !CollectionUtil.isEmpty(imagePaths) && !CollectionUtil.isEmpty(rects) && currentIndex != -1 && imagePaths.size() == rects.size();
    }
}
