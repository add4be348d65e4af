/*
 * Serializable category entry with string id, name and flag fields.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import java.io.Serializable;

public class SharePicsCate implements Serializable {

    public String id;
    public String name;
    public String has_new; // 1 - 有新的
}
