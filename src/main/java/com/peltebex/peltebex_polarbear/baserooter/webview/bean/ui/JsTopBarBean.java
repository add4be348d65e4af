package com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui;

/**
 * <p>
 * 功能：标题
 */
public class JsTopBarBean extends JsViewBean {

    /**
     * visible : 1 0 隐藏  1 显示  2 隐藏占位
     */

    public JsTopBarBean() {
    }
}
