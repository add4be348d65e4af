/*
 * Serializable record of one hotel in a list, with every value held as a String, including
 * has_pano.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;

public class HotelListItem implements Serializable {
    public String id;
    public String name;
    public String address;
    public String cover;
    public String cate_name;
    public String region_name;
    public String has_pano;
}
