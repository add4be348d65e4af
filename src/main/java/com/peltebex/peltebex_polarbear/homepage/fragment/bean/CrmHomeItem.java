package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import java.io.Serializable;

/**
 * 菜单数据实体
 */

public class CrmHomeItem implements Serializable {
    /**
     * 标签
     */
    public String label;
    /**
     * 跳转标示
     */
    public String role;
    /**
     * 标题
     */
    public String title;
    /**
     * 显示气泡数
     */
    public int count = 0;
    /**
     * 显示图标
     */
    public String icon;
}
