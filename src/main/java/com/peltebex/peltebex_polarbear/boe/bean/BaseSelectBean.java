/*
 * Shared selection state for list items: a display name, a bold flag held as an int, and two flags
 * that start false.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

public class BaseSelectBean implements Serializable {
    public String display_select_name;
    public int is_bold;
    public boolean is_selected = false;
    public boolean is_checked = false;
}
