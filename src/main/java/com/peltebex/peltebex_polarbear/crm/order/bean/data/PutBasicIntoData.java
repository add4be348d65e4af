/*
 * Holds four strings, name, type, moment and banquet date, as one serializable value.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

public class PutBasicIntoData implements Serializable {
    public String name;
    public String type;
    public String moment;
    public String banquet_date;
}
