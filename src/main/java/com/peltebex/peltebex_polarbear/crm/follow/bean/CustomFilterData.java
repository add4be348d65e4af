/*
 * Groups filter options: type holds flat choices, while select and order hold titled groups of
 * choices, each tagged with a field string.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class CustomFilterData implements Serializable {
    public List<CustomFiterItem> type;
    public List<CustomTypeFilterItem> select;
    public List<CustomTypeFilterItem> order;
}
