/*
 * Serializable wrapper holding suppliers as a list of SupplyItem under the field supplier.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class SupplyData implements Serializable {
    public List<SupplyItem> supplier;
}
