/*
 * Serializable id, type code and type title, held as addition_order by OrderBasic and by
 * OrderBean's basic data.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

public class AdditionOrder implements Serializable {
    public String id;      //addition_order中的id
    public String type;
    public String type_title;
}
