/*
 * Serializable holder of three boolean flags, all starting false, with no methods.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {
    //是否选中
    public boolean is_selected = false;
    public boolean is_checked = false;
    public boolean show_check = false;
}
