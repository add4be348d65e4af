/*
 * Response wrapper for the template categories; Data lists Cate entries, each a label and value
 * text pair.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;
import java.util.List;

/**
 * The template categories.
 */
public class ChooseMuBanCateBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public List<Cate> list;
    }

    public static class Cate implements Serializable {
        public String label;
        public String value;
    }
}
