/*
 * Serializable holder for a page request: three public string fields and a string-to-string map of
 * extra parameters, all null after the no-argument constructor. Eight page-key string constants
 * are declared alongside the fields.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {
    public String get_token_region;
    public String close_page;
    public String goto_page;
    /**
     * Map keyed and valued by strings; it stays null unless it is assigned.
     */
    public Map<String, String> goto_page_params;
    /**
     * Each page-key value is the constant's own name in lower case, e.g. HALO_PAGE_FAQ is
     * "halo_page_faq".
     */
    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";
    public static final String HALO_PAGE_LOGIN = "halo_page_login";
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";
    public static final String HALO_PAGE_CASELIST = "halo_page_caselist";
    public static final String HALO_PAGE_FAQ = "halo_page_faq";
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";
    public static final String HALO_PAGE_CASEDETAIL = "halo_page_casedetail";
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";


    public JsPageFunBean() {
    }
}
