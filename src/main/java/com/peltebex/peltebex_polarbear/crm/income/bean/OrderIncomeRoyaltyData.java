/*
 * Royalty section with title, total, position and rank strings, composition slices and a withdraw
 * formula; it fills OrderIncomeData.user.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class OrderIncomeRoyaltyData implements Serializable {
    public String title;
    public String total;
    public String position;
    public String position_rank;
    public List<OrderIncomeCompositionItem> composition;
    public String withdraw_formula;
}
