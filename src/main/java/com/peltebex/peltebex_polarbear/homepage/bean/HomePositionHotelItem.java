/*
 * Deprecated card entry with an id, title, cover and a price range kept as two separate strings.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

@Deprecated
public class HomePositionHotelItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String price_min;
    public String price_max;
}
