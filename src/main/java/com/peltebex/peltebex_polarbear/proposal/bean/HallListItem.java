/*
 * Serializable record of one hall entry. Every scalar value, including table_num, area, room_h and
 * has_pano, is held as a String. attach holds a list of ImageBean entries alongside the two cover
 * fields.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class HallListItem implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String pano_url;
    public String has_pano;
    public String is_show;
    public String shape;
    public String table_num;
    public String area;
    public String room_h;
    public String pillar_num;
    public String cover2;
    public List<ImageBean> attach;
}
