/*
 * A hall list entry that adds to BaseHallBean a flag marking whether it sits in the left or the
 * right column.
 */
package com.peltebex.peltebex_polarbear.boe.compose.bean;

import com.peltebex.lcdiy.bean.BaseHallBean;

public class HallItemData extends BaseHallBean {

    public boolean isLeft;  //true:在左侧列   false:在右侧列

}
