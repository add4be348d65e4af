/*
 * Serializable pair: one OwnerShipItem in my_purchase, plus a list of further OwnerShipItem
 * entries.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class OwnerShipData implements Serializable {
    public OwnerShipItem my_purchase;
    public List<OwnerShipItem> purchase;
}
