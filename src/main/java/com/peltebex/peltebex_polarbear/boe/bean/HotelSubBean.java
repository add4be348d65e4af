package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * 搜酒店接口返回的备选子酒店实体类
 */
public class HotelSubBean implements Serializable {
}
