/*
 * One region with id, parent id, code and name. The name is the text the picker view displays.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class RegionItem implements IPickerViewData, Serializable {

    public int region_id;
    public int parent_id;
    public String region_name;
    public int region_code;

    /**
     * Returns region_name as is, so a null name gives null picker text.
     */
    @Override
    public String getPickerViewText() {
        return region_name;
    }
}
