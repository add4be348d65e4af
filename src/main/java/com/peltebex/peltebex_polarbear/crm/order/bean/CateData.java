/*
 * Serializable payload holding the list of CateItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配件列表
 */

public class CateData implements Serializable {
    public List<CateItem> list;
}
