package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * 四大金刚 标签
 */

public class FourTagItem implements Serializable {

    /**
     * One tag string held as its own object.
     */
    public String tag;
}
