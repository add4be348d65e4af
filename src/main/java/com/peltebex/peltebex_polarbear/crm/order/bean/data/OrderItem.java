/*
 * Holds one flat order line as strings, with display and edit flags that both start out true.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public String id;
    public String amount;
    public String type;
    public String title;
    public String type_title;
    public String remark;
    public boolean is_show = true;//是否显示
    public boolean is_edit = true;//是否可编辑
}
