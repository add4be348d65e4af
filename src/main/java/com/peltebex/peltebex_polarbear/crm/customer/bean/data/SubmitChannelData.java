/*
 * Channel entry for a CommonData picker, built from an id and a name, with two extra public
 * strings, app and from.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import com.peltebex.hlpickview.CommonData;

/**
 * 提交渠道数据
 */
public class SubmitChannelData extends CommonData{
    public String app;
    public String from;

    public SubmitChannelData(long id, String name) {
        // The third base-class argument is always an empty string.
        super(id, name, "");
    }

}
