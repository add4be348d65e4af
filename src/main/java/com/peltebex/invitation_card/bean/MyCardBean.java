/*
 * Response bean whose data wraps a list of MyCardBeanDataList card entries.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MyCardBean extends BaseHaloBean {
    public MyCardBeanData data;


    public class MyCardBeanData implements Serializable  {




        public List<MyCardBeanDataList> list;//列表
    }
}
