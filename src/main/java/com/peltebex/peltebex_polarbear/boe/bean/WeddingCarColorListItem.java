/*
 * Car color option with cover, name, color, id and description, plus price and timeout_price as
 * strings.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

public class WeddingCarColorListItem implements Serializable {
    public String cover;
    public String name;
    public String price;
    public String timeout_price;
    public String desc;
    public String id;
    public String color;
}
