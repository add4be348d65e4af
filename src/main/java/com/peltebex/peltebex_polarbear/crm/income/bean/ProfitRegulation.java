/*
 * Wraps the list of profit regulation options.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitRegulation implements Serializable {
    public List<ProfitRegulationItem> profit;
}
