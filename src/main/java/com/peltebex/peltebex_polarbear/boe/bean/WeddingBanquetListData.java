/*
 * Holds the process entries as WeddingBanquetItem objects.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingBanquetListData implements Serializable {
    public List<WeddingBanquetItem> list;
}
