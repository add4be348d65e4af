/*
 * The same option list as ProfitRegulation, with two added integers, row_total and row_index.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitRegulationLinear implements Serializable {
    public List<ProfitRegulationItem> profit;

    public int row_total;
    public int row_index;
}
