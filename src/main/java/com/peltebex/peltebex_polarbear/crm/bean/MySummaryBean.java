/*
 * Response for my evaluations, whose inner SummaryData holds the total count of evaluations and a
 * list of MySummaryItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的考评
 */

public class MySummaryBean extends BaseHaloBean {

    public SummaryData data;

    public class SummaryData implements Serializable{
        public int total;//	我参与过的考评总数
        public List<MySummaryItem> list;
    }
}
