/*
 * Turns a share request from the web page into a native share. Type "miniapp" shares a
 * mini-program card straight to the WEIXIN platform through Umeng's ShareAction; any other type, a
 * null type included, hands the H5 and mini-program fields to the activity's showShare. No results
 * are added, so the page gets no callback.
 */
package com.peltebex.invitation_card.baserooter.webview.action;

import android.os.Build;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun.JsShareFunBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

/**
 * <b>Description:</b>    分享
 */
public class ShareJsHandler extends BaseJsHandler {

    JsShareFunBean shareBean;

    @Override
    public void parseBean(JsParams params) {
        shareBean = JsonUtil.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void initView(JsParams params) {

    }

    @Override
    public void doAction(JsParams params) {
        if (params.activity == null) return;
        // Skips when the activity is gone; isDestroyed exists only from API 17, so older versions
        // check only for null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) return;

        if ("miniapp".equals(shareBean.type)) {
            UMMin min = new UMMin(shareBean.miniapp_webpage_url);
            min.setThumb(new UMImage(params.activity, shareBean.miniapp_hd_image_data));
            min.setTitle(shareBean.miniapp_title);//标题
            min.setDescription(shareBean.miniapp_desc);//描述
            min.setPath(shareBean.miniapp_path);//路径
            min.setUserName(shareBean.miniapp_user_name);//微信小程序原始id

            // The listener keeps the loading dialog in step with the share: it is shown on start
            // and dismissed in each of the three ending callbacks (result, error, cancel), so no
            // outcome leaves it open.
            new ShareAction(params.activity).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    params.activity.showLoadingDialog();
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    params.activity.dismissLoadingDialog();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    params.activity.dismissLoadingDialog();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    params.activity.dismissLoadingDialog();
                }
            }).share();
        } else {
            // The copy carries both the H5 and the mini-program fields, leaving the activity to
            // choose which to use; the type field itself is not copied.
            ShareData data = new ShareData();
            data.h5_title = shareBean.h5_title;
            data.h5_desc = shareBean.h5_desc;
            data.h5_img = shareBean.h5_img;
            data.h5_url = shareBean.h5_url;

            data.miniapp_webpage_url = shareBean.miniapp_webpage_url;
            data.miniapp_user_name = shareBean.miniapp_user_name;
            data.miniapp_path = shareBean.miniapp_path;
            data.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
            data.miniapp_title = shareBean.miniapp_title;

            params.activity.showShare(data);
        }

    }



    @Override
    public void reset() {
        super.reset();

    }
}
