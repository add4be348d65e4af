/*
 * One page of poster activity entries, with a total count kept separately from the list.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;
import java.util.List;

public class PosterDynamicBeanData implements Serializable {

    public int total;
    public List<PosterDynamicList> list;

}
