/*
 * Holds one row of a purchase list as public String fields; PurchaseListData gathers these rows in
 * its list.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class AddHotelListItem implements Serializable {
    public String id;
    public String supply_time;
    public String title;
    public String subtitle;
    public String status;
    public String status_title;
    public String approval_id;
}
