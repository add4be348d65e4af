/*
 * Holds two PersonChooseItem lists, list_one and list, plus a total that is a String here.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class CraftsmenListData implements Serializable {
    public List<PersonChooseItem> list_one;
    public List<PersonChooseItem> list;
    public String total;
}
