/*
 * Serializable min and max bounds, held as raw strings without parsing.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import java.io.Serializable;

public class SubmitMealData implements Serializable {

    public String min;
    public String max;
}
