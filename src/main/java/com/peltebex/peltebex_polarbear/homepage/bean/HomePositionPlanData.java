/*
 * Deprecated titled list of HomePositionPlanItem entries, used as the type of
 * HomePosition.bear_index_goods_tuijian.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class HomePositionPlanData implements Serializable {
    public String title;
    public List<HomePositionPlanItem> item;
}
