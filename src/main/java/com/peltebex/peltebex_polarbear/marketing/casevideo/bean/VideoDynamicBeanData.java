/*
 * Holds one list of VideoDynamicList posts together with an int total.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDynamicBeanData implements Serializable {
    public List<VideoDynamicList> list;
    public int total;
}
