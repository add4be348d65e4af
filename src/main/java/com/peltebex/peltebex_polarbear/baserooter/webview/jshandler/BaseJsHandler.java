/*
 * Runs a JS bridge action as a fixed template: handle calls parseData, prepare and execute in that
 * order, then sends whatever execute stored in the results map back through the page callback as
 * one JSON object.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.jshandler;

import com.peltebex.peltebex_polarbear.baserooter.webview.JsActionHandler;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import library.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsHandler implements JsActionHandler {
    /**
     * jsapi 返回结果存储map
     */
    protected Map<String, String> results = new HashMap<>();

    @Override
    public void handle(JsParams params) {
        parseData(params);
        prepare(params);
        execute(params);
        sendResults(params);
    }

    /**
     * 解析数据
     */
    public abstract void parseData(JsParams params);

    /**
     * 准备
     */
    public abstract void prepare(JsParams params);

    /**
     * 执行具体操作
     */
    public abstract void execute(JsParams params);

    /**
     * 有返回数据的返回数据
     */
    public void sendResults(JsParams params) {
        // No reply is sent when nothing was stored or the page gave no callback.
        if (!results.isEmpty() && null != params.function) {
            String json = JsonUtil.toJson(results);
            params.function.onCallBack(json);
        }
    }

    /**
     * Only the exact string "1" counts as set; "0", "true" and null all give false.
     */
    public static boolean isFlagSet(String flag) {
        return "1".equals(flag);
    }

}
