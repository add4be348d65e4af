/*
 * One filter choice extending BaseSelectBean, used in both the flat and the grouped option lists.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class CustomFiterItem extends BaseSelectBean {
    public String title;
    public String label;
    public String value;
}
