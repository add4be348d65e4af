/*
 * One label/value pair attached to a customer row; is_mark is a string, not a boolean.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;

public class ListItemV7 implements Serializable {
    public String value;
    public String label;
    /**
     * 是否是备注
     * true 是备注
     * false 不是备注
     */
    public String is_mark;
}
