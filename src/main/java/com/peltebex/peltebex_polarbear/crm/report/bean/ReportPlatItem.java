/*
 * A selectable entry with a title and id; its is_checked flag comes from BaseSelectBean.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

/**
* 平台Item
*/
public class ReportPlatItem extends BaseSelectBean   {

    public String title;
    public String id;
}
