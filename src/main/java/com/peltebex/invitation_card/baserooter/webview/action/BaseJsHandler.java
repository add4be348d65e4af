/*
 * Runs each JS call through a fixed order: parse the call's data, find views, act, then reply.
 * Subclasses write string entries into results during doAction, and the base class turns that
 * whole map into one JSON string for the call's callback.
 */
package com.peltebex.invitation_card.baserooter.webview.action;

import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.JsHandler;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description:</b>    JS 调用处理基类
 */
public abstract class BaseJsHandler implements JsHandler {

    /**
     * Only the exact string "1" counts as true; null, "true" or "01" all give false.
     */
    public static boolean isTrue(String value) {
        return "1".equals(value);
    }

    protected Map<String, String> results = new HashMap<>();

    @Override
    public void execute(JsParams params) {
        parseBean(params);
        initView(params);
        doAction(params);
        callbackResults(params);
    }

    public abstract void parseBean(JsParams params);

    public abstract void initView(JsParams params);

    public abstract void doAction(JsParams params);

    /**
     * 处理需要回调响应的操作
     *
     * @param params
     */
    public void callbackResults(JsParams params) {
        // No reply is sent when no step added a result or the call carries no callback function.
        if (!results.isEmpty() && params.function != null) {
            String callback = JsonUtil.toJson(results);
            params.function.onCallBack(callback);
        }
    }

    @Override
    public void reset() {
        //do nothing
    }
}
