/*
 * Serializable carrier that hands over a SubmitHotelData list and a SubmitGoodData list together.
 * The constructor keeps the caller's list references, so later edits to those lists show through
 * here.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;

import java.io.Serializable;
import java.util.List;

/**
 * 已添加的数据改变
 */
public class ChooseDataChange implements Serializable {
    public List<SubmitHotelData> submitHotelDataList;
    public List<SubmitGoodData> submitGoodDataList;

    public ChooseDataChange(List<SubmitHotelData> submitHotelDataList, List<SubmitGoodData> submitGoodDataList) {
        this.submitHotelDataList = submitHotelDataList;
        this.submitGoodDataList = submitGoodDataList;
    }
}
