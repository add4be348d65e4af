// Stand-in for the image picker's com.lzy.imagepicker.bean.ImageItem (jeasonlzy's ImagePicker is
// not served on Maven Central): one picked or pickable image. Two items are the same image when
// their paths are equal.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    /** Whether this image is the cover (first) of the selection. */
    public boolean isSetFirst;
    /** The stored path of an image already on the server (sent back as is). */
    public String up_path;
    /** Whether the image is already on the server, so it is not uploaded again. */
    public boolean isFromNet;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null && path.equals(item.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
