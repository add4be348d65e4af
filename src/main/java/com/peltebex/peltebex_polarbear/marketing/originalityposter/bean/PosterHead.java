/*
 * Holds a single total, set by the constructor but left public and mutable.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;

public class PosterHead implements Serializable {
    public int total;

    public PosterHead(int total) {
        this.total = total;
    }
}
