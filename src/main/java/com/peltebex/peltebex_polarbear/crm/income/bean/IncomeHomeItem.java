/*
 * One composition slice; IncomeHomeBinder reads color, label, value and percent, and color must
 * parse with Color.parseColor.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class IncomeHomeItem implements Serializable {
    public String type;
    public String color;

    public String label;
    public BigDecimal total;
    public String value;
    public String percent;
}
