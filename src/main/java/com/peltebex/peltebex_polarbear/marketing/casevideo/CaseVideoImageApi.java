/*
 * Sends a getvideoimage request with the given id to AppConfig.appVideoUrl and parses the reply as
 * CaseVideoHorizontalListBean. The request is labelled with the calling activity's HTTP tag
 * through getHttpTag.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoHorizontalListBean;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;

import library.http.HaloHttpClient;

public class CaseVideoImageApi {
    public static void requestVideoImage(final HaloBaseHttpAppActivity baseAct, String id, final String func) {
        // The id is attached with addUrlPart rather than add, unlike the list request in the
        // detail activity.
        HLRequestParamsEntity entity = (new HLRequestParamsEntity()).addUrlPart("id",id).build();

        HaloHttpClient.getInstance(baseAct).sendRequest(2001, 4001, 3001, 5004, "getvideoimage", entity, AppConfig.appVideoUrl, CaseVideoHorizontalListBean.class, new RequestCallback() {
            @Override
            public void onRequestSuccess(String s, int i, String head, BaseHaloBean baseHaloBean) {
                "1".equals(baseHaloBean.iRet);
            }

            @Override
            public Object getHttpTag() {
                // The callback reports the tag of the activity that issued the request.
                return baseAct.getHttpTag();
            }

            @Override
            public void onRequestFailed(String s, int i, String s1, BaseHaloBean baseHaloBean) {

            }

            @Override
            public void onRequestForLogin(String s, int i, String s1) {

            }
        });
    }
}
