/*
 * Carries the CompanyListItem rows inside a CompanyListBean's data field.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyListData implements Serializable {
    public List<CompanyListItem> list;
}
