/*
 * Sends each parsed page message to the handler registered under its action name. Each instance
 * builds its own map of four handlers when constructed. dispatch looks up params.jsBaseBean.action
 * and calls the match, and unknown actions are ignored without a reply.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import com.peltebex.peltebex_polarbear.baserooter.webview.jshandler.PageJsHandler;
import com.peltebex.peltebex_polarbear.baserooter.webview.jshandler.ShareJsHandler;
import com.peltebex.peltebex_polarbear.baserooter.webview.jshandler.StatusBarJsHandler;
import com.peltebex.peltebex_polarbear.baserooter.webview.jshandler.TopBarJsHandler;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * js事件分发
 */
public class JsActionDispatcher {

    /**
     * Filled once in the constructor and never changed afterwards, so every instance holds the
     * same four entries.
     */
    private Map<String, JsActionHandler> handlers = new HashMap<>();

    private JsActionDispatcher() {
        registerHandlers();
    }

    private void registerHandlers() {
        //导航栏
        handlers.put("halo_ui_topbar", new TopBarJsHandler());
        //状态栏
        handlers.put("halo_ui_statusbar", new StatusBarJsHandler());
        //页面
        handlers.put("halo_fun_page", new PageJsHandler());
        //分享
        handlers.put("halo_fun_share", new ShareJsHandler());
    }


    /**
     * Returns a fresh instance each time, so the handler map is rebuilt for every call.
     */
    public static JsActionDispatcher newInstance() {
        return new JsActionDispatcher();
    }

    public void dispatch(JsParams params) {
        // A missing or null action finds no entry and is ignored.
        JsActionHandler handler = handlers.get(params.jsBaseBean.action);
        if (handler != null) {
            handler.handle(params);
        }
    }


}
