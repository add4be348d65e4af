/*
 * One custom-income row; IncomeCustomBinder shows its strings, styles by type and opens details by
 * order_id.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class IncomeCustomItem implements Serializable {
    public String name;
    public String order_id;
    public String type_title;
    public String type;
    public String pay_title;
    public String amount;
    public String already_withdraw;
}
