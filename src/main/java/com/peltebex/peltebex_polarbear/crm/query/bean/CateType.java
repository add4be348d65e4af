/*
 * Serializable wrapper carrying a list of CateTypeItem entries; it has no behaviour.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class CateType implements Serializable {
    public List<CateTypeItem> list;
}
