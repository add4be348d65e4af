/*
 * One statistic cell, holding label and value text plus grid-position flags that the statistic
 * binders compute.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import java.io.Serializable;

/**
 * 统计数据中实体
 */

public class CrmHomeStatisticItem implements Serializable {
    /**
     * 统计项目标签
     */
    public String label;
    /**
     * 统计项目值
     */
    public String value;
    /**
     * 是否需要分割线
     */
    public boolean has_bottom_line;
    /**
     * 是否需要分割线
     */
    public boolean has_vertical_line;
    /**
     * 统计项目位置
     */
    public boolean first_row;
    /**
     * The statistic binders set these position flags to true, and the item binders read them to
     * place lines and margins.
     */
    public boolean last_row;
    public boolean first_column;
    public boolean last_column;
}
