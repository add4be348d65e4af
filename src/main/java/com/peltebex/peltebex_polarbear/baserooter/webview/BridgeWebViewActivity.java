/*
 * Hosts a bridged web page and connects it to native features. The static openers put the URL, the
 * title and an optional action-bar flag into the Intent. initView reads the flag to show or hide
 * the title frame, installs a chrome client that sets the title and routes file-chooser requests,
 * and registers this class as the "commonActionV2" handler. Each message the page sends is parsed
 * in handler() and passed to a fresh JsActionDispatcher. Chooser callbacks wait in fields until
 * onActivityResult delivers the picked Uri and clears them, and third-party authorization results
 * go back to the page through "commonNotify".
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.base.JsBaseBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.common.log.Logger;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import library.http.HaloHttpClient;
import library.util.JsonUtil;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements BridgeHandler {
    // for web file chooser image
    public ValueCallback<Uri> uploadMessage;// 上传图片
    /**
     * Multi-Uri counterpart, set by openImageChooser and consumed once for
     * IMAGE_CHOOSER_REQUEST_CODE.
     */
    public ValueCallback<Uri[]> uploadMessageArray;// 上传图片

    /**
     * These two codes decide which stored callback onActivityResult answers, so they must stay
     * distinct.
     */
    public final static int FILE_CHOOSER_REQUEST_CODE = 1;
    public final static int IMAGE_CHOOSER_REQUEST_CODE = 2;

    //隐藏ActionBar Key
    public static final String HAS_ACTION_BAR_KEY = "has_action_bar";
    /**
     * A value of 1 shows the title frame and any other value hides it; it keeps 1 when the Intent
     * has no such extra.
     */
    public int hasActionBar = 1;
    private static final String SHARE_MINI_APP_KEY = "share_mini_app";  //分享小程序

    /**
     * Overwritten by every non-empty message that parses.
     */
    private JsBaseBean jsBean;
    /**
     * Tag passed with submitRecord's request so onRequestSuccess can recognise its response.
     */
    private final String requestRecordTag = "request_record";

    /**
     * 打开网页页面
     */
    public static void open(Context context, String websiteUrl, String title) {
        // The context must be an Activity, because it is cast for the transition animation without
        // a check.
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开H5页面,不带ActionBar
     */
    public static void openWithoutActionBar(Context context, String websiteUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        // A value of 0 makes initView hide the title frame.
        intent.putExtra(HAS_ACTION_BAR_KEY, 0);
        context.startActivity(intent);
        // A non-Activity context still opens the page, only without the slide animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(false);
        // Defaults to 1 so pages started through open(), which omits the extra, keep the title
        // bar.
        hasActionBar = getIntent().getIntExtra(HAS_ACTION_BAR_KEY, 1);
        if (hasActionBar == 1) {
            titleFrame.setVisibility(View.VISIBLE);
        } else {
            titleFrame.setVisibility(View.GONE);
        }

        final String websiteTitle = getIntent().getStringExtra(WEBSITE_TITLE_KEY);
        // The dialog stays up until onReceivedTitle hides it, so a page that never reports a title
        // leaves it showing.
        showProgressDialog();
        webView.setWebChromeClient(new BridgeWebChromeClient() {

            @SuppressWarnings("unused")
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.e("webTitle", "webTitle:" + title + "|url:" + view.getUrl());
                // Falls back to the title from the Intent when the page reports a null or empty
                // title.
                if (!TextUtils.isEmpty(title)) {
                    mTopBarCenterTitle.setText(title);
                } else {
                    mTopBarCenterTitle.setText(websiteTitle);
                }
                hideProgressDialog();
            }
        }.setFileChooser(new BridgeWebChromeClient.FileChooser() {
            @Override
            public void chooseFile(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback);
            }

            @Override
            public void chooseFiles(ValueCallback<Uri[]> valueCallback) {
                openImageChooser(valueCallback);
            }
        }));
        // Everything the page sends to "commonActionV2" arrives in handler() below.
        webView.registerHandler("commonActionV2", this);
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Kept so onActivityResult can hand the picked Uri back to the page later.
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        this.uploadMessageArray = uploadMsg;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // Wraps the picker in an explicit chooser so it has a title and the user picks which app
        // handles it.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void initData() {
        // Does not call super, so the title is not set here; onReceivedTitle fills it in once the
        // page loads.
        siteUrl = getIntent().getStringExtra(WEB_SITE_KEY);
    }

    public void applyToken() {
        // Sets a cookie of the form token=<value> for the page's current URL, so a later load of
        // that URL can send it.
        webView.setCookie(webView.getUrl(), "token=" + LoginHelper.getToken());
    }

    private void submitRecord(boolean isRefresh, String id) {
        // Builds the request from share fields kept in the parent class: isRefresh true becomes
        // "1" and false becomes "0", id goes into record_id, and the id parameter is sent empty.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", shareChannel)
                .add("share_type", shareTag)
                .add("share_title", shareSubtitle)
                .add("share_link", shareExtra)
                .add("share_icon", shareSource)
                .add("record_id", id)
                .add("id", "")
                .build();
        // The response returns to onRequestSuccess with requestRecordTag attached.
        HaloHttpClient.getInstance(this).sendBackgroundRequest(2002, 4001, requestRecordTag, entity, AppConfig.merchantShareUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int iFunction, String debugUrl, BaseHaloBean response) {
        super.onRequestSuccess(tag, iFunction, debugUrl, response);
        // Matches by tag so other requests on the same listener are left to super.
        if (requestRecordTag.equals(tag)) {
            if ("1".equals(response.iRet)) {
            }
        }
    }

    //第三方授权回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showTranLoadingDialog(true);
        }

        /**
         * @desc 授权成功的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         * @param map 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String name = "";
            // Any platform other than these three leaves name empty, so the page receives an empty
            // action.
            switch (share_media) {
                case WEIXIN:    //微信登陆
                    name = "bindWechatSuccess";
                    break;
                case QQ: //qq登陆
                    name = "bindQQSuccess";
                    break;
                case SINA: //新浪微博登陆
                    name = "bindSinaSuccess";
                    break;
            }
            //拼接返回参数
            String successData = "{\"action\":\"" + name + "\",\"data\":" + JsonUtil.toJson(map) + "}";
            hideTranLoadingDialog();
            Logger.e("successData", "successData\t" + share_media + successData);
            // Sent only after the dialog is hidden, so the page receives it with the loading
            // overlay already gone.
            sendCommonNotify(successData);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideTranLoadingDialog();
            Logger.e("successData", "errorData:" + throwable.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideTranLoadingDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }
    };

    /**
     * @param platform 平台代号
     * @desc 授权登录
     */
    private void loginWithPlatform(SHARE_MEDIA platform) {
        // The result arrives in authListener, which forwards successes to the page.
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    /**
     * 向全局web页面发送通信
     *
     * @param commonSuccessData 消息内容，各种模块都会监听
     */
    private void sendCommonNotify(String commonSuccessData) {
        // The page's reply to this notification is ignored.
        webView.callHandler("commonNotify", commonSuccessData, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // With no stored callback there is no one to answer, so the result is dropped.
            if (null == uploadMessage) return;
            // Null is delivered when the user cancels or no data comes back, so the page's request
            // still gets an answer.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so a later result cannot reach a callback that has already been answered.
            uploadMessage = null;
        } else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
            if (null == uploadMessageArray) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The multi path answers with an empty array instead of null, and one picked file
            // becomes a one-element array.
            if (result != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }
            uploadMessageArray = null;
        }

    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        Logger.e("webdata", "webdata:" + data);
        if (!TextUtils.isEmpty(data)) {
            jsBean = JsonUtil.fromJson(data, JsBaseBean.class);
            if (jsBean != null) {
                // A new dispatcher is built for every message; the callback is passed along so the
                // chosen handler can reply to the page.
                JsActionDispatcher.newInstance().dispatch(new JsParams(this, jsBean, mDecorView, callback));
            }
        }
    }

    private void refreshWebPage2() {

        // Below SDK 18 the page's refreshWebPage() is run through a javascript: URL, which returns
        // nothing; otherwise evaluateJavascript hands the return value to the callback.
        if (Build.VERSION.SDK_INT < 18) {
            webView.loadUrl("javascript:refreshWebPage()");
        } else {
            webView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    handleResult(result);
                }

                public void handleResult(String result) {
                }
            });
        }
    }

    /**
     * When onResume finds this true, it clears the flag and calls refreshWebPage2 once.
     */
    private boolean pendingRefresh = false;     //等返回过来后再刷新页面


    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // Cleared before the refresh so each time the flag is set leads to only one refresh.
            pendingRefresh = false;
            refreshWebPage2();
        }
    }

}
