/*
 * Carries the CarListItem rows inside a CarListBean's data field.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class CarListData implements Serializable {
    public List<CarListItem> list;
}
