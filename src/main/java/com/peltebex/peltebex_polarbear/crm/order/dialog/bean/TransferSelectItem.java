/*
 * Holds one choice in the transfer-select list, with title, index and type set together in the
 * constructor. TransferSelectViewBinder displays its title and the inherited selection flag.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class TransferSelectItem extends BaseSelectBean {
    public String title;
    public int index;
    public String type;

    public TransferSelectItem(String title, int index, String type) {
        this.title = title;
        this.index = index;
        this.type = type;
    }

}
