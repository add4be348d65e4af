/*
 * Holds the custom-income item list and a separate integer total.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeCustomData implements Serializable {
    public List<IncomeCustomItem> list;
    public int total;
}
