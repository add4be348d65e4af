/*
 * Response wrapper whose data splits one order into basic info, discounts, contract, payments and
 * record lists. Every nested type is a public, non-static inner class implementing Serializable,
 * so each instance is tied to an enclosing instance. An OrderData needs an OrderBean, and
 * CancelApproval and UserData need an OrderBasicData. The classes carry only public fields and no
 * behaviour.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderRecordItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderAdditionItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCameraItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCarItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCouponItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderGoodItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderHostItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMakeUpItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMenuItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderPhotographyItem;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */

public class OrderBean extends BaseHaloBean {
    public OrderData data;

    /**
     * Top-level payload grouping the five sections of one order.
     */
    public class OrderData implements Serializable {
        public OrderBasicData order;                      //基本信息
        public List<DiscountData> discounts;              //优惠信息
        public ContractData contract;                     //合同信息
        public ReceiptPayData receipt_pay;                //收付款信息
        public RecordData record;                         //配置信息
    }

    /**
     * Fields of the order itself: customer user, hotel and hall ids and names, status code and
     * title, and closing approval data.
     */
    public class OrderBasicData implements Serializable {
        public String id;   //订单id
        public String order_no;
        public UserData user;
        public String name;
        public String hall_name;
        /**
         * amount is an int while pay_amount below is a float, so the two cannot be mixed without
         * converting.
         */
        public int amount;
        public String banquet_date;
        public String created_at;
        public int log_num;
        public String moment_title;
        public String status;
        public String status_title;
        public String hotel_id;
        public String hotel_name;
        public String hall_id;
        public String level_title;
        public String type;
        public String type_title;
        public AdditionOrder addition_order;    //增项订单对应的主订单数据
        public CancelApproval cancel_approval;  //有无关闭或加入无效的审批流
        public float pay_amount;
        /**
         * Unlike the boolean is_edit on OrderBasic and the wedding items, this flag is a String,
         * so callers compare text rather than test a boolean.
         */
        public String is_edit;                  //用于增项详情编辑用
        /**
         * Approval data for closing the order. OrderTopStatus reuses this type for its own
         * cancel_approval.
         */
        public class CancelApproval implements Serializable {
            public ParamsData params;     //关闭订单参数
            public String approver;  //审批人，逗号分割，如 1,2,3
            public String approval_form_id;    //审批模板id
            public String remark;   //备注

            /**
             * Closing parameters: contact name and phone, amounts paid and refunded as floats, a
             * reason and a step.
             */
            public class ParamsData implements Serializable {
                public String name;
                public String phone;
                public float pay_amount;
                public String reason;
                public String step;
                public float refund_amount;
            }
        }

        public class UserData implements Serializable {
            public String id;
            public String name;
            public String dingtalk_user_id;
        }
    }

    /**
     * One discount entry. Its amount is a String, unlike the numeric amounts in the basic data.
     */
    public class DiscountData implements Serializable {
        public String amount;
        public String id;
        public String title;
    }

    /**
     * Contract details: number, date, status, an approval template id and the list of
     * ContractImage paths.
     */
    public class ContractData implements Serializable {
        public String contract_date;
        public String status;
        public String status_title;
        public String contract_no;
        public String approval_form_id;
        public List<ContractImage> contract_image;
    }

    /**
     * Receipt and payment summary whose amount is also kept as a String.
     */
    public class ReceiptPayData implements Serializable {
        public String amount;
        public String step_title;
        public String id;   //收款id
    }

    /**
     * One list of record items per service category, plus coupon and discount lists. Each element
     * type comes from the bean.data package.
     */
    public class RecordData implements Serializable {
        public List<OrderHostItem> host;        //主持人
        public List<OrderMakeUpItem> makeup;
        public List<OrderCarItem> car;          //婚车
        public List<OrderMenuItem> menu;        //婚宴菜单
        public List<OrderCameraItem> camera;    //摄影
        public List<OrderPhotographyItem> photography; //摄像
        public List<OrderGoodItem> goods;              //婚礼百货
        public List<OrderAdditionItem> addition;

        public List<OrderCouponItem> coupon;              //优惠减免
        public List<BaseOrderRecordItem> discounts;
    }
}
