package com.peltebex.lcdiy.bean;

import java.io.Serializable;

/**
 * A layout plan that the 3D view can load.
 */
public class BasePlanBean implements Serializable {
    public String id;
    public String title;
    public String sub_title;
    public String cover;
    public String version;
    public boolean is_checked;
}
