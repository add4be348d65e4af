/*
 * Serializable snapshot of a wedding-car purchase form: the chosen supplier, the car data, the
 * picked images and the other inputs.
 */
package com.peltebex.peltebex_polarbear.save;

import com.peltebex.peltebex_polarbear.crm.purchase.bean.SupplierListData;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarListBean;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 采购婚车时保存的数据
 */
public class PurchaseCarSaveBean implements Serializable {
    public SupplierListData.SupplierListItem selectSupplierItem;
    public CarListBean carListBean;
    public ArrayList<ImageItem> dataList;
    /**
     * Declared as a Map, so whether it can be serialized depends on the map implementation stored
     * here.
     */
    public Map<String, String> inputInfo;

}
