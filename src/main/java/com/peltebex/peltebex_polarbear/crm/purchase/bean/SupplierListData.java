/*
 * Holds the supplier rows for a SupplierListBean.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

import java.io.Serializable;
import java.util.List;

public class SupplierListData implements Serializable {
    public List<SupplierListItem> list;

    /**
     * Selectable supplier row extending BaseSelectBean, nested here rather than kept in its own
     * file.
     */
    public static class SupplierListItem extends BaseSelectBean {
        public String id;
        public String name;
    }

}
