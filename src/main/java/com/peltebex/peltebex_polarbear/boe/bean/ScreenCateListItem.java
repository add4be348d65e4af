/*
 * Filter option that adds title and value to the inherited selection fields.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

public class ScreenCateListItem extends BaseSelectBean implements Serializable {
    // 显示名字
    public String title;
    public String value;
}
