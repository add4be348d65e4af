/*
 * Pairs a tab title with a flag for whether that tab is currently selected.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class ChooseGoodsTabItem implements Serializable {
    public String title;
    public boolean isSelect;
}
