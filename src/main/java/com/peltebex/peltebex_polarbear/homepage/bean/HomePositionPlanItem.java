/*
 * Deprecated entry holding an id, title, subtitle and cover, all as plain public strings.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

@Deprecated
public class HomePositionPlanItem implements Serializable {
    public String id;
    public String title;
    public String sub_title;
    public String cover;
}
