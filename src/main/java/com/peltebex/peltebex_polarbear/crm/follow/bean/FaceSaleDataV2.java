/*
 * Holds the staff groups, one FaceSaleItemV2 per pinyin key.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class FaceSaleDataV2 implements Serializable {
    public List<FaceSaleItemV2> list;
}
