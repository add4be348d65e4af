// Stand-in for the image picker's com.lzy.imagepicker.bean.ImageFolder: one folder of images.
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;
}
