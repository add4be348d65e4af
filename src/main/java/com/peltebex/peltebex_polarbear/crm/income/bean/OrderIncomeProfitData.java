/*
 * Profit section with a title, a total and the composition slices, all values held as strings.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 毛利
 */
public class OrderIncomeProfitData implements Serializable {
    public String title;
    public String total;
    public List<OrderIncomeCompositionItem> composition;
}
