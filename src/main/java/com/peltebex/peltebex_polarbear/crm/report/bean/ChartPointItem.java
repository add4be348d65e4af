/*
 * A single chart point: a value string and its title.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;

public class ChartPointItem implements Serializable{
    public String value ;
    public String title   ;
}
