/*
 * Holds the second-step form values as strings: confirm and appointment times, the appointment
 * location and a remark.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class CustomerNewSecondSaveBean implements Serializable {

    public String select_confirm_store_time;
    public String select_appoint_store_time;
    public String input_appoint_store_location;
    public String input_remark;

}
