/*
 * One order row for the month view; it matches IncomeCustomItem but has status_title in place of
 * already_withdraw.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class IncomeMonthDetailItem implements Serializable {
    public String name;
    public String order_id;
    public String type_title;
    public String type;
    public String pay_title;
    public String status_title;
    public String amount;
}
