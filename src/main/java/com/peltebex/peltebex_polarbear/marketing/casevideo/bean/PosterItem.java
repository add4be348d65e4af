/*
 * Serializable poster entry holding cover, preview and QR code addresses, an image size, integer
 * text and code coordinates, and a nested PostPosition. It also carries UI selection state.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class PosterItem implements Serializable {

    public String id;
    public String color;
    public String cover;
    public String preview_url;
    public String image;
    public String title;
    public String score;
    public String qr_code_url;
    public CodeBorder image_size;
    public int text_x;
    public int text_y;
    public String is_new;
    public String record_id;
    public String init_cover;

    public int code_x;
    public int code_y;
    public int total;
    public PostPosition position;

    public boolean isSelected;//是否被选中

    /**
     * Initialised to an empty string rather than null, so reading it never needs a null check.
     */
    public String dynamic_id = "";//动态id

    /**
     * Sets only id, preview_url and init_cover. The int fields stay zero, isSelected stays false,
     * and the other object fields stay null until they are assigned.
     */
    public PosterItem(String id, String preview_url, String init_cover) {
        this.id = id;
        this.preview_url = preview_url;
        this.init_cover = init_cover;
    }

}
