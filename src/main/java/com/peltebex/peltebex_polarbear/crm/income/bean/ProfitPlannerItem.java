/*
 * A single label and value pair, both strings.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class ProfitPlannerItem implements Serializable {
    public String label;
    public String value;
}
