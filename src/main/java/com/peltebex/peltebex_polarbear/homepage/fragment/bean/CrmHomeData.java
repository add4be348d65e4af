/*
 * Serializable home-page payload grouping four lists: banner slides, menu entries, statistic
 * groups and approval messages. The statistic binders lay out each statistic group as a
 * three-column grid.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class CrmHomeData implements Serializable {
    /**
     * banner数据
     */
    public List<BannerItem> slide;

    /**
     * 菜单数据
     */
    public List<CrmHomeItem> menu;

    /**
     * 统计数据
     */
    public List<CrmHomeStatisticData> statistics;

    /**
     * 审批数据
     */
    public List<ApproveMessageItem> message;
}
