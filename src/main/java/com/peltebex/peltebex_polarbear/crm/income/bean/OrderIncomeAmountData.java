/*
 * Order section of the order-income payload: a level title, a name and an amount, all strings.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class OrderIncomeAmountData implements Serializable {
    public String level_title;
    public String name;
    public String amount;
}
