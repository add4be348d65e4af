/*
 * Serializable pair of token and region_code strings, stored as passed to the constructor; both
 * fields stay public and can be reassigned.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {
    public String token;
    public String region_code;

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }
}
