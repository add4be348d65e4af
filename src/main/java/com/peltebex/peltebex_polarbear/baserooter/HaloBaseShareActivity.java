/*
 * Offers an activity base class that shows bottom share sheets and sends web cards, images or
 * WeChat mini program cards to WeChat, WeChat Moments, WeChat favorites, Sina, QQ, Qzone and SMS
 * through the Umeng ShareAction API. The two ShareData methods store their dialog in the
 * shareDialog field and report to the shared shareListener. That listener shows or hides a
 * transparent loading dialog and sets the sharing flag, which onResume reads. showShareDialog
 * takes plain strings and a caller listener and keeps its dialog in a local variable. Lifecycle
 * overrides forward saved state and activity results to UMShareAPI and release it on destroy.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.dialog.ShareDialog;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import library.listutil.ClickUtils;

import java.util.List;

/**
 * 带分享功能的基类
 */

public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {

    /**
     * 状态栏管理
     *
     * @return 状态栏管理
     */
    public ImmersionBar getImmersionBar() {
        // Builds a new ImmersionBar bound to this activity on every call; the returned object is
        // not kept by this class, so each caller configures and applies its own instance.
        return ImmersionBar.with(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The share SDK receives the same bundle after the framework has written its own state
        // into it.
        UMShareAPI.get(this).onSaveInstanceState(outState);

    }

    /**
     * Holds the dialog most recently built by showWechatShareDialog or showCollectShareDialog;
     * each of those calls replaces it, onDestroy dismisses whatever it holds, and showShareDialog
     * never writes it.
     */
    protected ShareDialog shareDialog;

    /**
     * 微信分享对话框
     */
    public ShareDialog showWechatShareDialog(ShareData shareData) {
        // Copies the four h5 fields into finals that the callbacks below capture, then builds a
        // dialog on the wechat layout with the description as its text, stores it in shareDialog,
        // shows it and returns it. Every platform button reports to shareListener and dismisses
        // the dialog after starting the share. shareData must be non-null, because its fields are
        // read here and again inside onWeixin.
        final String title = shareData.h5_title;
        final String desc = shareData.h5_desc;
        final String img = shareData.h5_img;
        final String url = shareData.h5_url;

        // The callback parameter named shareDialog shadows the field inside each button method, so
        // a plain shareDialog.dismiss() there acts on the dialog that was tapped.
        shareDialog = new ShareDialog(HaloBaseShareActivity.this, desc, R.layout.dialog_share_wechat, new ShareDialog.ShareDialogCallback() {
            @Override
            public void onWeixinCircle(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                // Concatenating with "" always yields a String: a null h5_title becomes the text
                // "null" instead of null.
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onWeixin(ShareDialog shareDialog) {
                // A mini program card is sent only when all five miniapp fields are non-empty; if
                // any one is null or "", for example miniapp_path, the web card built from the h5
                // fields is shared to WeChat instead. The fields are read when the button is
                // tapped, not when the dialog was built.
                if (!TextUtils.isEmpty(shareData.miniapp_webpage_url) &&
                        !TextUtils.isEmpty(shareData.miniapp_user_name) &&
                        !TextUtils.isEmpty(shareData.miniapp_path) &&
                        !TextUtils.isEmpty(shareData.miniapp_hd_image_data) &&
                        !TextUtils.isEmpty(shareData.miniapp_title)) {
                    UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                    //兼容低版本的网页链接
                    umMin.setThumb(new UMImage(HaloBaseShareActivity.this, shareData.miniapp_hd_image_data));// 小程序消息封面图片
                    umMin.setTitle(shareData.miniapp_title);// 小程序消息title
                    umMin.setDescription("" + desc);// 小程序消息描述
                    umMin.setPath(shareData.miniapp_path);//小程序页面路径
                    umMin.setUserName(shareData.miniapp_user_name);// 小程序原始id,在微信平台查询
                    // Unlike the web card path, no withText is attached; the mini program card
                    // carries its own title and description.
                    new ShareAction(HaloBaseShareActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                    shareDialog.dismiss();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                    web.setTitle("" + title);
                    web.setDescription("" + desc);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(desc)
                            .withMedia(web)
                            .share();
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onWeixinFavorite(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(shareListener)
                        .withText(desc)
                        .withMedia(web)
                        .share();
                // Dismisses through the activity field rather than the parameter; both refer to
                // this dialog unless a later show call has already replaced the field.
                HaloBaseShareActivity.this.shareDialog.dismiss();
            }


            @Override
            public void onSina(ShareDialog shareDialog) {
                // With an image URL the post carries a UMImage; without one it is text only. The
                // text joins title, "-", description and URL with no gap before the URL, so title
                // "T", desc "D" and url "U" give "T-DU".
                if (!TextUtils.isEmpty(img)) {
                    UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + desc + url)
                            .withMedia(umImage)
                            .share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + desc + url)
                            .share();
                }
                shareDialog.dismiss();
            }

            @Override
            public void onQq(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onSms(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onQzone(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

        });
        // Shown at the bottom of the screen with the slide-in-from-bottom style; all three dialog
        // builders pass the same flags here.
        shareDialog.showWrapContent(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Returned so callers can hold or dismiss the dialog themselves; it is also kept in
        // shareDialog.
        return shareDialog;
    }

    /**
     * 收藏对话框
     */
    public ShareDialog showCollectShareDialog(ShareData shareData) {
        // Works like showWechatShareDialog button for button, including the five-field mini
        // program test, the Sina text format and the reporting to shareListener; only the layout
        // differs, dialog_share_collect.
        final String title = shareData.h5_title;
        final String desc = shareData.h5_desc;
        final String img = shareData.h5_img;
        final String url = shareData.h5_url;

        shareDialog = new ShareDialog(HaloBaseShareActivity.this, desc, R.layout.dialog_share_collect, new ShareDialog.ShareDialogCallback() {
            @Override
            public void onWeixinCircle(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onWeixin(ShareDialog shareDialog) {
                if (!TextUtils.isEmpty(shareData.miniapp_webpage_url) &&
                        !TextUtils.isEmpty(shareData.miniapp_user_name) &&
                        !TextUtils.isEmpty(shareData.miniapp_path) &&
                        !TextUtils.isEmpty(shareData.miniapp_hd_image_data) &&
                        !TextUtils.isEmpty(shareData.miniapp_title)) {
                    UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                    //兼容低版本的网页链接
                    umMin.setThumb(new UMImage(HaloBaseShareActivity.this, shareData.miniapp_hd_image_data));// 小程序消息封面图片
                    umMin.setTitle(shareData.miniapp_title);// 小程序消息title
                    umMin.setDescription("" + desc);// 小程序消息描述
                    umMin.setPath(shareData.miniapp_path);//小程序页面路径
                    umMin.setUserName(shareData.miniapp_user_name);// 小程序原始id,在微信平台查询
                    new ShareAction(HaloBaseShareActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                    shareDialog.dismiss();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                    web.setTitle("" + title);
                    web.setDescription("" + desc);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(desc)
                            .withMedia(web)
                            .share();
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onWeixinFavorite(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(shareListener)
                        .withText(desc)
                        .withMedia(web)
                        .share();
                HaloBaseShareActivity.this.shareDialog.dismiss();
            }


            @Override
            public void onSina(ShareDialog shareDialog) {
                // Same rule as the wechat dialog: an image is attached only when img is non-empty,
                // and the text has the "T-DU" form.
                if (!TextUtils.isEmpty(img)) {
                    UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + desc + url)
                            .withMedia(umImage)
                            .share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + desc + url)
                            .share();
                }
                shareDialog.dismiss();
            }

            @Override
            public void onQq(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onSms(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();
                shareDialog.dismiss();
            }

            @Override
            public void onQzone(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).
                        setCallback(shareListener).withText(desc)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

        });

        shareDialog.showWrapContent(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);

        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return shareDialog;
    }

    /**
     * Set by shareListener.onStart; nothing in this class sets it back to false, so after the
     * first share has started every later resume hides the loading dialog.
     */
    public boolean sharing = false;

    @Override
    protected void onResume() {
        super.onResume();
        // On coming back to this activity, the loading dialog that onStart showed is hidden here
        // whether or not a result, error or cancel callback has arrived.
        if (sharing) {
            hideTranLoadingDialog();
        }
    }

    /**
     * Shared callback for the two ShareData dialogs and for the Sina, SMS and Qzone buttons of
     * showShareDialog: onStart shows the transparent loading dialog, and each of onResult, onError
     * and onCancel hides it.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The flag is set before the loading dialog appears, so it is already true when the
            // platform app takes over and this activity later resumes.
            sharing = true;
            showTranLoadingDialog();
            Log.e("hahahhahah", "开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideTranLoadingDialog();
            Log.e("hahahhahah", "分享结束");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideTranLoadingDialog();
            // A Throwable with no message is logged as the text "null".
            Log.e("hahahhahah", String.valueOf(t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideTranLoadingDialog();
        }
    };
    /**
     * Public share fields with no writer in this class; of them only shareCode, read by
     * appendShareCode, and shareDesc, read by the Sina, SMS and Qzone buttons of showShareDialog,
     * are read here, so their values must come from outside this class.
     */
    public String shareImageUrl;
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;
    public String shareCode;
    public String shareExtra;
    public String shareChannel;
    public String shareSource;
    public String shareSubtitle;
    public String shareTag;

    /*
    给链接追加分享码
     */
    private String appendShareCode(String url) {
        // Picks the separator by whether the URL already has a query: "a?x=1" becomes
        // "a?x=1&share_code=C" and "a" becomes "a?share_code=C", with C the current shareCode. A
        // null shareCode is appended as "null", and a null url throws at contains.
        if (url.contains("?")) {
            return url + "&share_code=" + shareCode;
        } else {
            return url + "?share_code=" + shareCode;
        }
    }

    /**
     * Builds a one-off share sheet on the collect layout from the caller's strings, with null as
     * the dialog text, and shows it without storing or returning it, so onDestroy cannot dismiss
     * it. The WeChat, Moments, favorites and QQ buttons report to the given listener. The QQ
     * button first goes through a storage permission check.
     */
    public void showShareDialog(final String title, final String desc, final String imageUrl, final String url, final UMShareListener
            listener, final boolean isHasSmsCallBack) {
        ShareDialog dialog = new ShareDialog(HaloBaseShareActivity.this, null, R.layout.dialog_share_collect, new ShareDialog.ShareDialogCallback() {

            @Override
            public void onWeixinCircle(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle("" + title);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setDescription("" + desc);
                // No withText is attached here or for favorites; the web card alone carries the
                // title and description.
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

            @Override
            public void onWeixin(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle("" + title);
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(listener)
                        .withText(desc)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

            @Override
            public void onWeixinFavorite(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle("" + title);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setDescription("" + desc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(listener)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

            @Override
            public void onSina(ShareDialog shareDialog) {
                // An image is attached only when imageUrl is non-empty. The text uses the
                // shareDesc field instead of the desc argument, so with shareDesc unset, title "T"
                // and url "U" give "T-nullU".
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage umImage = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + shareDesc + url)
                            .withMedia(umImage)
                            .share();

                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + shareDesc + url).share();
                }

                shareDialog.dismiss();
            }

            @Override
            public void onQq(ShareDialog shareDialog) {
                // Unlike the other buttons, this one does not dismiss the dialog itself;
                // sharePermission dismisses it only once storage access is granted.
                sharePermission(HaloBaseShareActivity.this, title, desc, imageUrl, url, listener, shareDialog);
            }

            @Override
            public void onSms(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle("" + title);
                web.setDescription("" + shareDesc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener)
                        .withText(shareDesc)
                        .withMedia(web)
                        .share();


                shareDialog.dismiss();
            }

            @Override
            public void onQzone(ShareDialog shareDialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle("" + title);
                web.setDescription("" + shareDesc);
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withText(shareDesc)
                        .withMedia(web)
                        .share();

                shareDialog.dismiss();
            }

        });
        dialog.showWrapContent(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Requests the storage runtime permission group through AndPermission and shares the web card
     * to QQ only from the granted callback, reporting to the caller's listener. A denial never
     * shares and leaves the dialog open.
     */
    private void sharePermission(final Activity activity, final String title, final String desc, final String imageUrl, final String url,
                                 final UMShareListener
                                         listener, final ShareDialog shareDialog) {
        // When ClickUtils.isFastClick(1000) returns true the tap is dropped: no permission
        // request, no share, and the dialog stays open.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }

        // Nothing is requested until start() ends the chain; the library then calls either
        // onGranted or onDenied with the affected permissions.
        AndPermission.with(activity)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        UMWeb web = new UMWeb(url);
                        web.setThumb(new UMImage(activity, imageUrl));
                        web.setTitle("" + title);
                        web.setDescription("" + desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).
                                setCallback(listener).withText(desc).withMedia(web).share();

                        shareDialog.dismiss();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                        // Only permissions that the user has blocked from being asked again go to
                        // PermissionDenialHandler; an ordinary denial is only logged, so a later
                        // QQ tap requests the permission again.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            PermissionDenialHandler.handle(activity, permissions);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share SDK after the base class has handled it,
        // so results from platform apps started by a share reach the SDK as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity, then dismisses the dialog held in shareDialog
        // if one was built; the local dialog from showShareDialog is not reachable here.
        UMShareAPI.get(this).release();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }
}
