/*
 * Response bean whose nested data object wraps a list of SharePicsCate entries; nothing here
 * initializes data or the list.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class SharePicsCateBean extends BaseHaloBean {


    public SharePicsCateData data;

    public class SharePicsCateData implements Serializable {

        public List<SharePicsCate> list;

    }
}
