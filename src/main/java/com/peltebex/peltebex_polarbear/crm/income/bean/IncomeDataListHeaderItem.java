/*
 * A year group: IncomeHeaderBinder shows year, and list holds that year's month rows.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

import library.base.StickyHeaderItem;

public class IncomeDataListHeaderItem implements Serializable, StickyHeaderItem {
    public String year;
    public List<IncomeDateListItem> list;
}
