/*
 * Holds one image path; it is the element type of the compact_src lists in the detail records.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class PurchaseMyImageItem implements Serializable {
    public String path_url;
}
