/*
 * One month row of the income date list, rendered by IncomeDateListBinder.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;

public class IncomeDateListItem implements Serializable {
    public String month;
    public String month_title;
    public String amount;
    public String status;
    public String status_title;

    /**
     * Defaults to true, so the divider shows unless it is set false.
     */
    public boolean has_line = true;
}
