/*
 * Top-level list of year groups, each carrying its own month items.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeDateListData implements Serializable {
    public List<IncomeDataListHeaderItem> list;
}
