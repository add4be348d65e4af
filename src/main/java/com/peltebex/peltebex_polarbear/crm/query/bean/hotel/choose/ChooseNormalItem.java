/*
 * Title and value pair on top of SelectBean. The no-argument constructor leaves both null, and the
 * other constructor sets both.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import com.peltebex.peltebex_polarbear.crm.query.bean.SelectBean;

public class ChooseNormalItem extends SelectBean {
    public ChooseNormalItem() {
    }

    public ChooseNormalItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String title;

    public String value;
}
