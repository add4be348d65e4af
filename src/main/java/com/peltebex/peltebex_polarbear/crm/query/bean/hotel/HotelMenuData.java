/*
 * Serializable holder for a list of MenuTypeBean menu groups.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class HotelMenuData implements Serializable{
    public List<MenuTypeBean> menu_list;
}
