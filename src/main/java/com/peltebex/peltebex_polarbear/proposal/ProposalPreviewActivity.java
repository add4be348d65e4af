/*
 * Shows a proposal page in the inherited web view and lets the user share it to WeChat. `start`
 * puts the URL, title, proposal item and status bar height into the intent. `initView` reads the
 * item and height back, sets up the back button and the title row offset, sends the page's file
 * requests to image pickers and registers the `commonAction` bridge handler. `initData` depends on
 * `initView` having run first, because it reads the `proposalShare` that `initView` set. It loads
 * the URL with an orientation parameter and turns on sharing only when that share data exists.
 * Picker results return through `onActivityResult` to stored callbacks, and `authListener` sends
 * platform login results to the page as JSON over `commonNotify`.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.WebJsBean;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.WebJsBeanData;
import com.peltebex.peltebex_polarbear.proposal.bean.PersonMiniApp;
import com.peltebex.peltebex_polarbear.proposal.webview.BaseProposalWebViewActivity;
import com.peltebex.peltebex_polarbear.usercenter.bean.MakeProposalData;
import com.peltebex.peltebex_polarbear.usercenter.bean.ProposalShareBean;
import com.peltebex.peltebex_polarbear.view.VerticalTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import library.http.HaloHttpClient;
import library.listutil.StringUtils;
import library.util.JsonUtil;

public class ProposalPreviewActivity extends BaseProposalWebViewActivity {

    private static final String SHARE_MINI_APP_KEY = "share_mini_app";
    private static final String PROPOSAL_SHARE_BEAN_KEY = "proposalShareBean";
    /**
     * Intent extra key written by `start` and read back by `initView` with `getSerializableExtra`.
     */
    private static final String PROPOSAL_ITEM_KEY = "proposalItem";
    private PersonMiniApp personMiniApp;
    private WebJsBean jsBean;
    private ImageView ivBack;
    private ImageView ivShare;
    private LinearLayout llTitle;
    private VerticalTextView verticalTitleView;
    private ProposalShareBean proposalShare;
    private MakeProposalData proposalItem;
    /**
     * Read from the intent as a dp value and used only as the title row's left margin, after
     * conversion to pixels; 0 when the extra is absent.
     */
    private int statusBarHeight;

    /**
     * The context must be an Activity: it is cast for `overridePendingTransition` after the
     * launch, so any other context throws `ClassCastException` at that point.
     */
    public static void start(Context context, String url, String title, MakeProposalData proposalItem, int statusBarHeight) {
        Intent intent = new Intent(context, ProposalPreviewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra(PROPOSAL_ITEM_KEY, proposalItem);
        intent.putExtra("statusBar", statusBarHeight);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public void initView() {
        super.initView();
        // Null when the activity was started without the extra; `proposalShare` then stays null
        // and `initData` shows the error toast instead of turning on sharing.
        proposalItem = (MakeProposalData) getIntent().getSerializableExtra(PROPOSAL_ITEM_KEY);
        statusBarHeight = getIntent().getIntExtra("statusBar", 0);

        if (proposalItem != null) proposalShare = proposalItem.share;

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //修改margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
        // `setMargins` takes left, top, right, bottom, so the status bar height shifts the title
        // row horizontally, not down.
        layoutParams.setMargins(ScreenUtil.dpToPx(getContext(), statusBarHeight), 0, 0, 0);
        llTitle.setLayoutParams(layoutParams);

        getIntent().getStringExtra("website_title");

        webView.setWebChromeClient(new BridgeWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                Logger.e("webTitle", "webTitle:" + s);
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

        // Payloads are ignored when empty, when fromJson returns null or when action is missing.
        // Every action value currently falls to default and hides the top-bar right image.
        webView.registerHandler("commonAction", new com.github.lzyzsd.jsbridge.BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callbackFunction) {

                Logger.e("webdata", "webdata:" + data);
                if (!TextUtils.isEmpty(data)) {
                    // Kept in a field and replaced by each incoming message.
                    jsBean = JsonUtil.fromJson(data, WebJsBean.class);

                    if (jsBean != null && jsBean.action != null) {
                        String action = jsBean.action;
                        String isWhite, backgroundColor;
                        WebJsBeanData data1 = jsBean.data;

                        if (data1 != null) {
                            String title = data1.title;
                            String content = data1.content;
                            String link = data1.link;
                            String logo = data1.logo;
                            String desc = data1.desc;
                            String image = data1.image;
                            String webpageUrl = data1.webpageUrl;
                            String userName = data1.userName;
                            String path = data1.path;
                            isWhite = data1.isWhite;
                            backgroundColor = data1.backgroundColor;
                        }

                        switch (action) {
                            default:
                                // `mTopBarRightImage` is inherited from the base activity.
                                mTopBarRightImage.setVisibility(View.INVISIBLE);
                                break;
                        }

                    }

                }
            }
        });
    }

    /**
     * Holds the web view's pending single-file callback until `onActivityResult` answers and
     * clears it; a second request before the result arrives replaces it.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * The two request codes tell `onActivityResult` which stored callback to answer.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1;
    public static final int REQUEST_CODE_IMAGE_CHOOSER = 2;

    /**
     * Wraps a `GET_CONTENT` image pick in the system chooser and remembers the callback for
     * `REQUEST_CODE_FILE_CHOOSER`.
     */
    private void openFileChooser(ValueCallback<Uri> valueCallback) {
        uploadMessage = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Builds the chooser by hand with `EXTRA_INTENT`; the pick intent does not ask for multiple
     * items, so the callback later receives at most one `Uri`.
     */
    private void openImageChooser(ValueCallback<Uri[]> valueCallback) {
        uploadMessageArray = valueCallback;
        Intent intentPick = new Intent(Intent.ACTION_GET_CONTENT);
        intentPick.addCategory(Intent.CATEGORY_OPENABLE);
        intentPick.setType("image/*");
        Intent intentChoose = new Intent(Intent.ACTION_CHOOSER);
        intentChoose.putExtra(Intent.EXTRA_INTENT, intentPick);
        intentChoose.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(intentChoose, REQUEST_CODE_IMAGE_CHOOSER);
    }

    @Override
    public void initData() {
        // The raw URL is kept in `webSiteUrl2` for sharing, and only the loaded URL (`webSiteUrl`)
        // gets `orientation=horizontal` appended.
        webSiteUrl2 = getIntent().getStringExtra("web_site");
        webSiteUrl = StringUtils.appendQueryParam(webSiteUrl2, "orientation", "horizontal");
        webView.setCookie(webSiteUrl, "token=");

        // Without share data the share button gets no click listener, so tapping it does nothing.
        if (proposalShare == null) {
            ToastUtil.show(getContext(), "数据有误，请稍后再试");
        } else {
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // `proposalItem` is non-null here because `proposalShare` was taken from it in
                    // `initView`.
                    ShareReporter.share(ProposalPreviewActivity.this, "shareProposal", proposalItem.id, proposalItem.title);

                    // Shares the URL as received in the intent, without the orientation parameter
                    // added for loading.
                    UMWeb web = new UMWeb(webSiteUrl2);
                    web.setThumb(new UMImage(ProposalPreviewActivity.this, proposalShare.icon));
                    web.setTitle("" + proposalShare.title);//标题
                    web.setDescription("" + proposalShare.desc);//描述

                    // `shareListener` and `shareDesc` are inherited from the base activity.
                    new ShareAction(ProposalPreviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(shareDesc)
                            .withMedia(web)
                            .share();
                }
            });
        }
    }

    /**
     * Tag that lets `onRequestSuccess` pick out the share-record response from other requests.
     */
    private final String requestTag = "request_record";
    private String webSiteUrl2;

    /**
     * Posts the share fields inherited from the base activity to `merchantShareUrl` as a
     * background request; the reply comes back to `onRequestSuccess` under `requestTag`.
     */
    private void requestShareRecord(boolean isRefresh) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", shareChannel)
                .add("share_type", shareTag)
                .add("share_title", shareSubtitle)
                .add("share_link", shareExtra)
                .add("share_icon", shareSource)
                .build();
        HaloHttpClient.getInstance(this).sendBackgroundRequest(
                2002,
                4001,
                requestTag,
                entity, AppConfig.merchantShareUrl,
                BaseHaloBean.class, this);
    }


    @Override
    public void onRequestSuccess(String flag, int stateCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(flag, stateCode, msg, baseHaloBean);
        // Responses with other tags are handled only by the superclass.
        if (requestTag.equals(flag)) {
            if ("1".equals(baseHaloBean.iRet)) {

            }
        }
    }

    /**
     * Passed to `getPlatformInfo` by `authPlatform`; `onStart` shows the loading dialog, and each
     * of the three end callbacks hides it again.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            showTranLoadingDialog(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            String action = "";
            // Platforms other than WeChat, QQ and Sina leave `action` empty, but the message is
            // still sent to the page.
            switch (shareMedia) {

                case WEIXIN:
                    action = "bindWechatSuccess";
                    break;
                case QQ:
                    action = "bindQQSuccess";
                    break;
                case SINA:
                    action = "bindSinaSuccess";
                    break;
                default:
                    break;
            }

            // Built by joining strings; for example, `WEIXIN` with the map `{uid=1}` gives
            // `{"action":"bindWechatSuccess","data":{"uid":"1"}}`, provided `toJson` writes the
            // map as a JSON object.
            String successData = "{\"action\":\"" + action + "\",\"data\":" + JsonUtil.toJson(map) + "}";
            hideTranLoadingDialog();

            Logger.e("successData", "successData\t" + shareMedia + successData);
            notifyCommon(successData);
            ToastUtil.show(ProposalPreviewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
            hideTranLoadingDialog();
            Logger.e("successData", "errorData:" + throwable.getMessage());
            ToastUtil.show(ProposalPreviewActivity.this, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int i) {
            hideTranLoadingDialog();
            ToastUtil.show(ProposalPreviewActivity.this, "取消了");
        }
    };

    private void authPlatform(SHARE_MEDIA platformType) {

        UMShareAPI.get(this).getPlatformInfo(this, platformType, authListener);
    }

    /**
     * Calls the page's `commonNotify` handler with the JSON string; the page's reply is not used.
     */
    private void notifyCommon(String data) {
        webView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (null == uploadMessage) {
                return;
            }
            // A cancelled pick or a missing intent gives null, which is still passed on so the web
            // view's file request completes.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so that a later result for this code without a new request returns early.
            uploadMessage = null;
        } else if (requestCode == REQUEST_CODE_IMAGE_CHOOSER) {
            if (null == uploadMessageArray) {
                return;
            }
            // On cancel the array callback gets an empty array rather than null; a successful pick
            // gives an array with one element.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageArray.onReceiveValue(new Uri[0]);
            }
            uploadMessageArray = null;
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return true;
    }
}
