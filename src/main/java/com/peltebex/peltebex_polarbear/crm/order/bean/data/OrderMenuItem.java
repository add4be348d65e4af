/*
 * Extends a base order record with a content block holding a cost price string and a list of
 * ContractImage subcontract entries.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import com.peltebex.peltebex_polarbear.crm.order.bean.ContractImage;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴菜单
 */
public class OrderMenuItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContractData content;

    public class ContractData implements Serializable {
        //成本
        public String cost_price;
        //子合同
        public List<ContractImage> subcontract;
    }
}
