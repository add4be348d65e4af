/*
 * Plain record of a located address; every field, the coordinates included, is a string, and
 * AddressCache saves and reloads it.
 */
package com.peltebex.invitation_card.baserooter.bean;

import java.io.Serializable;

/**
 * The last located address (coordinates as text).
 */
public class AddressBean implements Serializable {
    public String lng;
    public String lat;
    public String province_name;
    public String city_name;
    public String district_name;
    public String adCode;
    public String address;
    public String country;
}
