/*
 * One follow-up record: who made it, its type and content, the status before and after, the
 * creation time and attached images.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class FollowStatusItem implements Serializable {
    public String id;
    public String user_id;
    public String type;
    public String content;
    public StaffData staff;
    public String created_at;
    public String old_status;
    public String new_status;
    /**
     * Images are held as ImageItem entries from the image picker library.
     */
    public List<ImageItem> images;

    /**
     * Width, height and path are all strings.
     */
    public class ImageData implements Serializable {
        public String width;
        public String height;
        public String path;
    }
}
