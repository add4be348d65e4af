/*
 * Groups a RegionItem list under a title and a type string.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;
import java.util.List;

public class RegionDataPager implements Serializable{

    public String title;
    public String type;
    public List<RegionItem> list;
}
