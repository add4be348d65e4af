/*
 * Turns a share request from the web page into a platform share or a dialog. parseData reads the
 * request into JsShareFunBean, and execute picks the path from its type: the WEIXIN,
 * WEIXIN_CIRCLE, QQ and QZONE branches send a web link card, SINA gets text with an optional
 * image, miniapp shares a mini program card, download_image saves one image, and any other or
 * empty type opens the activity's collection share dialog. Platform outcomes go to the activity's
 * shareListener; this handler stores no results, so nothing is returned through the bridge
 * callback.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.jshandler;

import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun.JsShareFunBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.export.ShareHelper;
import com.peltebex.haloutil.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import library.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareJsHandler extends BaseJsHandler {
    JsShareFunBean shareArgs;

    @Override
    public void parseData(JsParams params) {
        shareArgs = JsonUtil.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // Nothing is shared without an activity or, on API 17 and above, once it is destroyed.
        if (params.activity == null) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (params.activity.isDestroyed()) return;
        }
        // 分享
        if (!TextUtils.isEmpty(shareArgs.type)) {
            // These four h5 values feed the link card, SINA and download_image branches; the
            // miniapp branch reads its own miniapp_* fields instead.
            String h5_url = shareArgs.h5_url;
            String h5_img = shareArgs.h5_img;
            String h5_title = shareArgs.h5_title;
            String h5_desc = shareArgs.h5_desc;

            switch (shareArgs.type) {
                case "weixin":

                    // The card opens h5_url and shows h5_img as its thumbnail; appending an empty
                    // string turns a null title or description into the text "null" rather than
                    // passing null.
                    UMWeb web = new UMWeb(h5_url);
                    web.setThumb(new UMImage(params.activity, h5_img));
                    web.setTitle(h5_title + "");// 标题
                    web.setDescription(h5_desc + "");// 描述

                    // This branch and the three similar ones below differ only in the SHARE_MEDIA
                    // constant, and each also sends h5_desc as plain text.
                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener).withText(h5_desc)
                            .withMedia(web)
                            .share();
                    break;
                case "weixin_circle":
                    UMWeb web1 = new UMWeb(h5_url);
                    web1.setThumb(new UMImage(params.activity, h5_img));
                    web1.setTitle(h5_title + "");// 标题
                    web1.setDescription(h5_desc + "");// 描述

                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(params.activity.shareListener).withText(h5_desc)
                            .withMedia(web1)
                            .share();
                    break;
                case "sina":
                    // SINA receives text built from title, a dash, description and URL with no
                    // separator between the last two: title A, description B and URL u give
                    // "A-Bu"; an image is attached only when h5_img is non-empty.
                    if (!TextUtils.isEmpty(h5_img))// 图片不为空
                    {
                        UMImage image = new UMImage(params.activity, h5_img);
                        new ShareAction(params.activity).setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(h5_title + "-" + h5_desc + h5_url)
                                .withMedia(image)
                                .share();
                    } else {
                        new ShareAction(params.activity).setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(h5_title + "-" + h5_desc + h5_url)
                                .share();
                    }
                    break;
                case "miniapp":
                    // The mini program card takes its web page URL, thumbnail, title, description,
                    // path and user name from the miniapp_* fields and is sent on
                    // SHARE_MEDIA.WEIXIN.
                    UMMin min = new UMMin(shareArgs.miniapp_webpage_url);
                    min.setThumb(new UMImage(params.activity, shareArgs.miniapp_hd_image_data));        // 图片
                    min.setTitle(shareArgs.miniapp_title);
                    min.setDescription(shareArgs.miniapp_desc);
                    min.setPath(shareArgs.miniapp_path);          // 小程序页面路径
                    min.setUserName(shareArgs.miniapp_user_name); // 小程序原始id

                    new ShareAction(params.activity)
                            .withMedia(min)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(params.activity.shareListener)
                            .share();

                    break;
                case "qq"://QQ
                    UMWeb web2 = new UMWeb(h5_url);
                    web2.setThumb(new UMImage(params.activity, h5_img));
                    web2.setTitle(h5_title + "");// 标题
                    web2.setDescription(h5_desc + "");// 描述

                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(params.activity.shareListener).withText(h5_desc)
                            .withMedia(web2)
                            .share();
                    break;
                case "qq_circle"://QQ空间
                    UMWeb web3 = new UMWeb(h5_url);
                    web3.setThumb(new UMImage(params.activity, h5_img));
                    web3.setTitle(h5_title + "");// 标题
                    web3.setDescription(h5_desc + "");// 描述

                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(params.activity.shareListener).withText(h5_desc)
                            .withMedia(web3)
                            .share();
                    break;

                case "download_image":
                    // h5_img becomes the only entry of a one-item list handed to ShareHelper,
                    // which reports progress through the three callbacks below.
                    List<ImageBean> beans = new ArrayList<>();
                    ImageBean bean = new ImageBean();
                    bean.src = shareArgs.h5_img;
                    beans.add(bean);
                    ShareHelper.downloadAndShare(params.activity, beans, new ShareHelper.ShareCallback
                            () {
                        @Override
                        public void onReady() {
                            // onReady shows the loading dialog; onFinished and onError both hide
                            // it, so it is not left on screen after either outcome.
                            params.activity.showTranLoadingDialog();
                        }

                        @Override
                        public void onFinished(boolean success) {
                            params.activity.hideTranLoadingDialog();
                            ToastUtil.show(PelteBexApplication.getInstance(), "保存成功");
                        }

                        @Override
                        public void onError() {
                            params.activity.hideTranLoadingDialog();
                        }
                    });
                    break;
                default:// 收集分享直接使用下面的参数
                    //收集分享的方法
                    ShareData shareData = new ShareData();
                    // Copies nine h5 and mini program fields into ShareData; the else branch below
                    // makes the same copy, so an unknown type and an empty type open the same
                    // dialog with the same data.
                    shareData.h5_title = shareArgs.h5_title;
                    shareData.h5_desc = shareArgs.h5_desc;
                    shareData.h5_img = shareArgs.h5_img;
                    shareData.h5_url = shareArgs.h5_url;
                    shareData.miniapp_webpage_url = shareArgs.miniapp_webpage_url;
                    shareData.miniapp_user_name = shareArgs.miniapp_user_name;
                    shareData.miniapp_path = shareArgs.miniapp_path;
                    shareData.miniapp_hd_image_data = shareArgs.miniapp_hd_image_data;
                    shareData.miniapp_title = shareArgs.miniapp_title;

                    params.activity.showCollectShareDialog(shareData);
                    break;

            }
        } else {// 收集分享直接使用下面的参数
            //收集分享的方法
            ShareData shareData = new ShareData();
            // Reached when type is null or empty.
            shareData.h5_title = shareArgs.h5_title;
            shareData.h5_desc = shareArgs.h5_desc;
            shareData.h5_img = shareArgs.h5_img;
            shareData.h5_url = shareArgs.h5_url;
            shareData.miniapp_webpage_url = shareArgs.miniapp_webpage_url;
            shareData.miniapp_user_name = shareArgs.miniapp_user_name;
            shareData.miniapp_path = shareArgs.miniapp_path;
            shareData.miniapp_hd_image_data = shareArgs.miniapp_hd_image_data;
            shareData.miniapp_title = shareArgs.miniapp_title;

            params.activity.showCollectShareDialog(shareData);
        }
    }
}
