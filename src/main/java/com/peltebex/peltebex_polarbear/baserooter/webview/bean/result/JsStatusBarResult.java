/*
 * Serializable wrapper whose single public height field is a String, assigned as passed to the
 * constructor.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.result;

import java.io.Serializable;

/**
 * 返回给js 状态栏高度
 */

public class JsStatusBarResult  implements Serializable {
    public String height;
    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
