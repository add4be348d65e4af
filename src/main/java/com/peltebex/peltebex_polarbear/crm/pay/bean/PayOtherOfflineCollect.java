/*
 * Serializable record of receipt details: order, receipt and contract identifiers, images, pay
 * number, remark, payment and step, plus a list of PayOtherOfflineCollectItem entries and
 * image-picker ImageItem objects.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * 收款信息
 */
public class PayOtherOfflineCollect implements Serializable {
    public String order_id;
    public String receipt_id;
    public String contract_no;
    public String contract_date;
    public String contract_image;
    public String image;
    public String pay_no;
    public String remark;
    public String payment;

    public String step;
    public List<PayOtherOfflineCollectItem> receipt_body;
    public List<ImageItem> imageItemList;
}
