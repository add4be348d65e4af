/*
 * Hotel data built on BaseSelectBean: name, cover, price range, address, region and table count
 * kept as Strings, plus tags and HallItem halls. has_line starts true on each new instance.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.peltebex_polarbear.proposal.bean.HallItem;

import java.util.List;

public class BaseHotelData extends BaseSelectBean {
    public String id;
    public String name;
    public String cate_name;
    public String cover;
    public String price_min;
    public String price_max;
    public String address;
    public String region_name;
    public String table_num;
    public List<String> tags;
    public List<HallItem> halls;
    public boolean has_line = true;
}
