/*
 * Order-income payload grouping the withdraw, profit, user, order and rule sections; user holds
 * royalty data.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class OrderIncomeData implements Serializable {
    public OrderIncomeWithdrawData withdraw;
    public OrderIncomeProfitData profit;
    public OrderIncomeRoyaltyData user;
    public OrderIncomeAmountData order;
    public RuleBean rule;

    /**
     * Rule section: a bd string plus planner and profit lists.
     */
    public static class RuleBean implements Serializable {
        public String bd;
        public List<ProfitPlannerItem> planner;
        public List<ProfitRegulationItem> profit;
    }
}
