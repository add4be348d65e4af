package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 方案实体数据
 */

public class ProposalHomeData implements Serializable {
    /**
     * 获取到到方案总数
     */
    public int total;
    /**
     * 方案数据
     */
    public List<ProposalHomeItem> list;
}
