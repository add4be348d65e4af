/*
 * Identifies a staff member by id and name, both strings.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class StaffData implements Serializable {

    public String id;
    public String name;

}
