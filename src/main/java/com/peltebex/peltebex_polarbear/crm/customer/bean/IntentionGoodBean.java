/*
 * Carries a page of intended goods under the data field: a total count and the IntentionGoodItem
 * list.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class IntentionGoodBean extends BaseHaloBean {

    public IntentionGoodData data;

    public class IntentionGoodData implements Serializable {

        public int total;
        public List<IntentionGoodItem> list;
    }
}
