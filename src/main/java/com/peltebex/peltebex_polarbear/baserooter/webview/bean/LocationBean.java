/*
 * Carries a location as latitude, longitude and region code, all kept as strings and set together
 * by the constructor.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import java.io.Serializable;

/**
 * 获取当前地址Bean
 */

public class LocationBean implements Serializable {

    public String lat;
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }
}
