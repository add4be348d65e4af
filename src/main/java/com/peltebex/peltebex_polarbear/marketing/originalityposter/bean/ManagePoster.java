/*
 * One managed poster record, with the poster's own fields and its owner nested as User. Besides
 * the server fields it carries a selection flag and an in-memory Bitmap, so one object can back
 * both the data and a list row.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ManagePoster implements Serializable {
    public String id;//海报id
    public String uid;
    public String title;
    public String init_cover;
    public String url;
    public User user;
    public String create_time;
    public String mid;
    public String share_poster_id;
    public int total;
    public boolean isSelected;

    public Bitmap bitmap;

    public class User implements Serializable{
        public String id;
        public String username;
        public String avatar_url;
        public String avatar;
    }

}
