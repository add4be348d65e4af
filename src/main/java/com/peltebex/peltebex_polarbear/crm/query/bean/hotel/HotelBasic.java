/*
 * Serializable hotel summary that holds name, address, cover, category, menu price category and
 * region text, plus lists of ContactItem contacts and EnterFeeItem halls.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class HotelBasic implements Serializable {
    public int id;
    public String name;
    public String address;
    public String cover;
    public String cate_name;
    public String menu_price_cate;
    public String region_name;
    public List<ContactItem> contact;
    public List<EnterFeeItem> halls;
}
