/*
 * Holds the values of a follow-up form: progress title, remark, next time, chosen stores,
 * appointment time and a store id.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Field for field the same as CustomerFollowAddSaveBeanV5.
 */
@Deprecated
public class CustomerFollowAddSaveBean implements Serializable {
    //进度
    public String status_title;
    //备注
    public String et_input_remark;
    //下次时间
    public String et_input_remark_next;
    //约定接待store选择
    public List<StoreItem> intentionStoreItemList_choose;
    //约定接待select_appoint_store_time_next
    public String select_appoint_store_time_next;
    //selectlocation_next
    public String storeItem_id;
}
