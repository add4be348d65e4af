/*
 * Serializable wrapper around a list of QueryHistoryItem entries, with no behaviour.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryType implements Serializable {
    public List<QueryHistoryItem> list;
}
