/*
 * Deprecated holder of a flat FaceSaleItem list, without the pinyin grouping of FaceSaleDataV2.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @see FaceSaleDataV2
 */
@Deprecated
public class FaceSaleData implements Serializable {
    public List<FaceSaleItem> list;
}
