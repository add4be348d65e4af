/*
 * Carries the list of source channels as CommonData entries under a nested data object.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlpickview.CommonData;

import java.io.Serializable;
import java.util.List;

public class SourceChannelBean extends BaseHaloBean {

    public SourceChannelData data;

    public class SourceChannelData implements Serializable {

       public List<CommonData> list;
    }


}
