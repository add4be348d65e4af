/*
 * Serializable picker entry with a cate code and a title. getPickerViewText returns only the
 * title, so that is all the picker shows.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * 配件列表
 */

public class CateItem implements IPickerViewData, Serializable {
    public String cate;
    public String title;

    @Override
    public String getPickerViewText() {
        return title;
    }
}
