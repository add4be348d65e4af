package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 统计数据实体
 */

public class CrmHomeStatisticData implements Serializable {
    /**
     * 统计项目标题
     */
    public String title;
    /**
     * 统计项目数据
     */
    public List<CrmHomeStatisticItem> item;
}
