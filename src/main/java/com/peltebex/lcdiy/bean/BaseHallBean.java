package com.peltebex.lcdiy.bean;

import java.io.Serializable;

/**
 * A hall of a hotel, as the 3D layout and the hall lists show it.
 */
public class BaseHallBean implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String hotel_id;
    public String hotel_name;
    public String vr_pro_house_id;
    public String hall_area;
    public String hall_height;
    public String table_num;
    public String pillar_num;
}
