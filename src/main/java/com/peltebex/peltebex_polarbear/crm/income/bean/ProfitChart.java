/*
 * Bundles a title and total with the profit, user and order sections that OrderIncomeData also
 * uses.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class ProfitChart implements Serializable {
    public String title;
    public String total;
    public OrderIncomeProfitData profit;
    public OrderIncomeRoyaltyData user;
    public OrderIncomeAmountData order;
}
