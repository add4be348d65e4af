/*
 * Serializable holder of a submitted good, in which every field, including flag-like ones such as
 * is_ceil and is_sign, is stored as a String.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import java.io.Serializable;

public class SubmitGoodData implements Serializable {
    public String id;
    public String name;
    public String is_ceil;
    public String dance_type;
    public String is_sign;
    public String is_welcome;//是否有欢迎仪式
    public String is_sweet;//是否有甜品台
}
