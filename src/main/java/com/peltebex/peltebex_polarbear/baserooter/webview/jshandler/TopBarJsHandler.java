/*
 * Shows or hides the page title bar on request: prepare looks up the frameTitle layout in the root
 * view, and execute sets its visibility from the request's visible field.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.jshandler;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui.JsTopBarBean;
import library.util.JsonUtil;

public class TopBarJsHandler extends BaseJsHandler {
    JsTopBarBean topBarArgs;
    FrameLayout titleFrame;

    @Override
    public void parseData(JsParams params) {
        topBarArgs = JsonUtil.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {
        // rootView must contain R.id.frameTitle, because execute uses this lookup without a null
        // check.
        titleFrame = (FrameLayout) params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void execute(JsParams params) {
        // "1" shows the bar, "2" hides it but keeps its space, "0" removes it from layout, and any
        // other value leaves it unchanged. Nothing is stored in results, so no reply is sent.
        if (!TextUtils.isEmpty(topBarArgs.visible)) {
            switch (topBarArgs.visible) {
                case "1"://显示
                    titleFrame.setVisibility(View.VISIBLE);
                    break;
                case "2"://隐藏但占位
                    titleFrame.setVisibility(View.INVISIBLE);
                    break;
                case "0"://隐藏
                    titleFrame.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
