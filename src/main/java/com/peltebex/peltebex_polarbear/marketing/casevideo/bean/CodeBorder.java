/*
 * Serializable width and height pair, stored as ints that default to zero.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class CodeBorder implements Serializable {
    public int width;
    public int height ;
}
