/*
 * Serializable record of one hotel contact: a position, a user name and a phone, tied to a hotel
 * id.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;

public class ContactItem implements Serializable {
    public int id;
    public int hotel_id;
    public String hotel_position;
    public String hotel_username;
    public String hotel_phone;
}
