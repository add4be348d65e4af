/*
 * Serializable set of hotel filter option lists, with one ChooseNormalItem list per group, such as
 * district, price, category, table count, sort and features.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import java.io.Serializable;
import java.util.List;

public class ChooseHotelFilterData implements Serializable {
    public List<ChooseNormalItem> district;
    public List<ChooseNormalItem> price;
    public List<ChooseNormalItem> cate;
    public List<ChooseNormalItem> other;
    public List<ChooseNormalItem> table_num;
    public List<ChooseNormalItem> pillar;
    public List<ChooseNormalItem> sort;
    public List<ChooseNormalItem> menu_price_cate;
    public List<ChooseNormalItem> features;
}
