/*
 * Marks one message as read on the server and, on success, posts a CrmNotifyChange on the default
 * EventBus so subscribers can reload; the failure and login callbacks do nothing.
 */
package com.peltebex.peltebex_polarbear.manager;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.CrmNotifyChange;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import library.http.CrmHttpClient;

public class ReadStatusManager {


    /**
     * 将消息标记为已读
     *
     * @param unique
     */
    public static void markAsRead(String unique) {

        // The message id goes in as the id URL part of the request to
        // AppConfig.dingMessageReadUrl.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", unique)
                .add("", "")
                .build();
        CrmHttpClient.getInstance2(PelteBexApplication.getInstance()).sendRequest(2002, 4001, 3002, 5002, "read", entity, AppConfig.dingMessageReadUrl, BaseHaloBean.class, new RequestCallback() {
            @Override
            public void onRequestSuccess(String url, int tag, String msg, BaseHaloBean obj) {
                // Posted only after a successful response, never on failure.
                EventBus.getDefault().post(new CrmNotifyChange());
            }

            @Override
            public void onRequestFailed(String url, int tag, String msg, BaseHaloBean obj) {

            }

            @Override
            public void onRequestForLogin(String url, int tag, String msg) {

            }

            @Override
            public Object getHttpTag() {
                // Matches the "read" tag passed to sendRequest.
                return "read";
            }
        });
    }
}
