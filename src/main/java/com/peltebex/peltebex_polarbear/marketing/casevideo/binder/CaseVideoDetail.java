/*
 * Serializable holder for a single cover URL, kept in a public field that the constructor sets.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.binder;

import java.io.Serializable;

public class CaseVideoDetail implements Serializable {
    public String cover_url;

    public CaseVideoDetail(String cover_url) {
        this.cover_url = cover_url;
    }
}
