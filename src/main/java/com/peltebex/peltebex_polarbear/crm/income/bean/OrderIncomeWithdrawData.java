/*
 * Withdrawal section whose three values, total, date and already, are all held as strings.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class OrderIncomeWithdrawData implements Serializable {
    public String total;
    //    结算日期
    public String date;
    //    已提
    public String already;
}
