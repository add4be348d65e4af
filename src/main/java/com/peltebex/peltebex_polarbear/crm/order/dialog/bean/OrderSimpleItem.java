/*
 * Describes one order in a selectable list. OrderAssocSelectBinder reads type_title, created_at
 * and the inherited is_selected. The other public fields hold further order details such as hotel,
 * status, contract status and banquet date.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class OrderSimpleItem extends BaseSelectBean {
    public String id;
    public String name;
    public String type_title;
    public String type;
    public String created_at;
    public String level_title;
    public String banquet_date;
    public String hotel_id;
    public String status_title;
    public String contract_status_title;
    public String good_title;
    public String moment;
    public String moment_title;

}
