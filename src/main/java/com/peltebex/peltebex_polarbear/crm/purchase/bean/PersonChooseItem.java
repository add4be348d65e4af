/*
 * Extends a craftsman row with a list of child rows, giving a two-level structure.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.util.List;

public class PersonChooseItem extends CraftsmenListChildItem {
    public List<CraftsmenListChildItem> list;

}
