package com.peltebex.peltebex_polarbear.baserooter.bean;

import java.io.Serializable;

/**
 * One location fix as the location helpers fill it in.
 */
public class AddressBean implements Serializable {
    public double lng;
    public double lat;
    public String province_name;
    public String city_name;
    public String district_name;
    public String adCode;
    public String address;
    public String country;
}
