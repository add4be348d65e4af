/*
 * A titled group of filter choices in list, tagged with a field string.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class CustomTypeFilterItem implements Serializable{
    public String title;
    public String field;
    public List<CustomFiterItem> list;
}
