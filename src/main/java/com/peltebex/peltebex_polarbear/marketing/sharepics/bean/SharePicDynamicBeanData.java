/*
 * Serializable payload pairing a total count with a list of SharePicDynamicBeanList entries.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import java.io.Serializable;
import java.util.List;

public class SharePicDynamicBeanData implements Serializable {

    public int total;
    public List<SharePicDynamicBeanList> list;

}
