/*
 * Serializable snapshot of a hotel purchase form: the hotel detail, the chosen hotel list item,
 * the picked images and the other inputs keyed by field.
 */
package com.peltebex.peltebex_polarbear.save;

import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 采购酒店时保存的数据
 */
public class PurchaseHotelSaveBean implements Serializable {
    public HotelDetailBean purchaseHotelDetalBean;
    public HotelListItem selectHotelItem;
    public ArrayList<ImageItem> dataList;
    public Map<String, String> inputInfo;

}
