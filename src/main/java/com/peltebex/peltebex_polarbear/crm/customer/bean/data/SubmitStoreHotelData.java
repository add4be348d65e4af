/*
 * Serializable id, name and type strings for one entry.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import java.io.Serializable;

public class SubmitStoreHotelData implements Serializable {
    public String id;
    public String name;
    public String type;
}
