/*
 * Serializable id and name pair, both kept as plain strings.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import java.io.Serializable;

public class SubmitHotelData implements Serializable {
    public String id;
    public String name;
}
