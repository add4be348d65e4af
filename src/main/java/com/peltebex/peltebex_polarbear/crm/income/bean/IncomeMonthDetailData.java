/*
 * Month detail payload: an income summary with composition slices, plus a list of order groups.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeMonthDetailData implements Serializable {
    public IncomeBean income;
    public List<OrderBean> order;

    public static class IncomeBean implements Serializable {
        public String title;
        public String total;
        public List<IncomeHomeItem> composition;
    }

    /**
     * Each group holds title and total strings and the rows that IncomeMonthDetailBinder renders.
     */
    public static class OrderBean implements Serializable {
        public String title;
        public String total;
        public List<IncomeMonthDetailItem> list;
    }
}
