/*
 * Collects the inputs of a new-customer form. It holds free-text fields, picker choices as
 * CommonData, province, city and district as RegionItem, one service tag, table and meal data, and
 * the chosen hotels and goods.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitMealData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitTableData;
import com.peltebex.hlpickview.CommonData;

import java.io.Serializable;
import java.util.List;

public class CustomerNewSaveBean implements Serializable {

    public String input_name;
    public String input_phone;
    public String input_wechat;
    public String input_region;
    public String input_budget;
    public String select_wedding_date;

    public CommonData channelData;
    public CommonData genderData;
    public CommonData intentData;
    public CommonData ageData;

    /**
     * The three region levels are separate fields, and this class does not tie the city's
     * parent_id to the chosen province.
     */
    public RegionItem mProvinceItem;
    public RegionItem mCityItem;
    public RegionItem mDistrictItem;

    public ServiceTagBean.ServiceData service_data;
    public SubmitTableData tableData;
    public SubmitMealData mealData;

    public List<IntentionHotelItem> intentionHotelItemList_choose;
    public List<IntentionGoodItem> intentionGoodItemList_choose;

}
