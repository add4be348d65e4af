/*
 * Response wrapper for one page of card templates; Data pairs a total count with this page's
 * CardBean list.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of card templates.
 */
public class ChooseMuBanBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public int total;
        public List<CardBean> list;
    }
}
