/*
 * Serializable menu group: an id and a name with the MenuItem entries under it.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class MenuTypeBean implements Serializable {
    public int id;
    public String name;
    public List<MenuItem> list;
}
