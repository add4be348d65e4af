/*
 * Income home payload: a customer section with num and type breakdowns, and a withdraw section;
 * each ends in IncomeHomeItem composition lists.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeHomeData implements Serializable {
    public CustomerBean customer;
    public WithdrawBean withdraw;

    public static class CustomerBean implements Serializable {
        public CustomerBeanItem num;
        public CustomerBeanItem type;
    }

    /**
     * Shared shape for both customer breakdowns: a title, an integer total and the slices.
     */
    public static class CustomerBeanItem implements Serializable {
        public String title;
        public int total;
        public List<IncomeHomeItem> composition;
    }

    public static class WithdrawBean implements Serializable {
        public String date;
        public String month_amount;
        public List<IncomeHomeItem> composition;
    }
}
