/*
 * One selectable goods entry with prices, a list of parts, and a list of packages. Each part holds
 * priced sub-items, and each package can be selected.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

import java.io.Serializable;
import java.util.List;

public class IntentionGoodItem extends BaseSelectBean {

    public String id;
    public String title;
    public String sub_title;
    public String cover;
    /**
     * original_price and sell_price are strings, so comparing or summing them needs parsing.
     */
    public String original_price;
    public String sell_price;
    public String luxury_status;
    public List<PartItem> part;
    public List<Package> packages;

    public class PartItem implements Serializable {

        public String id;
        public String title;
        public String value;
        public List<ListItem> list;

        public class ListItem implements Serializable {

            public String title;
            public String price;
        }
    }

    /**
     * Non-static inner class that extends BaseSelectBean itself, so each package is a
     * BaseSelectBean distinct from its enclosing item.
     */
    public class Package extends BaseSelectBean {

        public String id;
        public String title;
        public String amount;

    }
}
