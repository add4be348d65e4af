/*
 * Holds the filter categories as ScreenCateListItem entries.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;
import java.util.List;

public class ScreenCateListData implements Serializable {
    public List<ScreenCateListItem> cate;
}
