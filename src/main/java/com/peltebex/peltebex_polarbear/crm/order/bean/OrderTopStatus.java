/*
 * Serializable header state for an order: status, level, source type and approval template id.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

/**
 * 订单头部状态信息
 */

public class OrderTopStatus implements Serializable {
    public String order_id;
    public String from_type;  //来自新增还是其他（new其他）
    public String status;
    public String status_title;
    public String level_title;
    public String approval_form_id;    //审批模板id（有就显示审批状态）
    /**
     * Reuses the inner CancelApproval type of OrderBean, so a new one can only be made through an
     * OrderBasicData instance.
     */
    public OrderBean.OrderBasicData.CancelApproval cancel_approval;
}
