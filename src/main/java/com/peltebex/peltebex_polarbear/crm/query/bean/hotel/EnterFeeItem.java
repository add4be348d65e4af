/*
 * Serializable enter-fee record for one named entry of a hotel, with every field held as a String.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;

public class EnterFeeItem implements Serializable {
    public String id;
    public String name;
    public String hotel_id;
    public String supply_enter_fee;
}
