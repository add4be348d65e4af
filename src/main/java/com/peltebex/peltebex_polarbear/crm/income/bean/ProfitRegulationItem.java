/*
 * One option with an id, a value and a label; is_select arrives as a string, not a boolean.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class ProfitRegulationItem implements Serializable {
    public String percent_id;
    public String value;
    public String label;
    public String is_select;
}
