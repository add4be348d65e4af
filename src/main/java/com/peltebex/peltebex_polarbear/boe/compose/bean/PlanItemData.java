/*
 * A plan list entry that adds to BasePlanBean a text description and a flag for the left or right
 * column.
 */
package com.peltebex.peltebex_polarbear.boe.compose.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;

public class PlanItemData extends BasePlanBean {

    public String subtitle; //方案的文字描述

    public boolean isLeft;  //true:在左侧列   false:在右侧列

}
