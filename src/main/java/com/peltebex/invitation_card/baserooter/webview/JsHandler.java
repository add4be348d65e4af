package com.peltebex.invitation_card.baserooter.webview;

import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;

/**
 * Handles one call from the page's script.
 */
public interface JsHandler {
    void execute(JsParams params);

    void reset();
}
