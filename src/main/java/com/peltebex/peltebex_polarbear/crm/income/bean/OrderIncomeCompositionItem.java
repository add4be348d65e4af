/*
 * A composition slice like IncomeHomeItem, but with all-string values and an extra formula field.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class OrderIncomeCompositionItem implements Serializable {
    public String type;
    public String color;
    public String label;
    public String value;
    public String percent;
    public String formula;
}
