/*
 * Serializable snapshot of an order-creation form: the chosen hotel, hall, menu, goods item and
 * package, the meal time, the picked images and the raw text inputs. Every non-transient field's
 * object must also be serializable, or writing the whole bean fails.
 */
package com.peltebex.peltebex_polarbear.save;

import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.hlpickview.CommonData;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCreateSaveBean implements Serializable {
    public IntentionHotelItem intentionHotelItem;
    public IntentionGoodItem intentionGoodItem;
    public IntentionHotelItem.HallItem intentionHallItem;
    public IntentionHotelItem.MenuItem intentionMenuItem;
    public IntentionGoodItem.Package intentPackageItem;

    public CommonData localMealTime;
    public ArrayList<ImageItem> dataList;

    public String select_wedding_date;

    /**
     * These inputs stay as the typed strings, so readers must parse table counts and prices
     * themselves.
     */
    public String input_name;
    public String input_table;
    public String input_custom_price;
    public String input_custom_cost_price;
    public String input_custom_table;

}
