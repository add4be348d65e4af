/*
 * Serializable snapshot of a craftsman purchase form: the chosen company, the chosen host person,
 * the craftsman data, the picked images and the free-text inputs.
 */
package com.peltebex.peltebex_polarbear.save;

import com.peltebex.peltebex_polarbear.crm.purchase.bean.CompanyListItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PersonChooseItem;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 采购工匠时保存的数据
 */
public class PurchaseCraftsmenSaveBean implements Serializable {
    public CompanyListItem selectCompanyItem;
    public PersonChooseItem selectCraftsmenHostItem;
    public CraftsmenListBean craftsmenListBean;
    public ArrayList<ImageItem> dataList;
    /**
     * Declared as a Map, so whether it can be serialized depends on the implementation stored
     * here.
     */
    public Map<String, String> inputInfo;

}
