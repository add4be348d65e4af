/*
 * Holds AddHotelListItem rows and an int total, unlike the String total in CraftsmenListData.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class PurchaseListData implements Serializable {
    public List<AddHotelListItem> list;
    public int total;
}
