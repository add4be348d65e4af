/*
 * Contract for one bridge action, called with the parsed message and context.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;

/**
 * Js事件处理
 */
public interface JsActionHandler {

    void handle(JsParams params);
}
