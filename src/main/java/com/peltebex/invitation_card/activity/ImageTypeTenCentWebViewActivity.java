/*
 * Previews a card template in a web page and lets the user start a card from it. start puts a
 * CardBean in the intent, and initData reads it back, points siteUrl at its preview URL and
 * registers an "invitationEdit" bridge handler that answers token requests and records the page's
 * music state. The create button fetches the template detail; on success the card images are
 * downloaded and the edit screen opens, and when that screen returns result 8262 for request 9
 * this screen passes the same result back and closes. Music follows the lifecycle: onResume turns
 * it on when musicOn is set, and onPause always turns it off.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.SingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.baserooter.HaloBaseImageTypeTenCentWebViewActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import library.util.JsonUtil;
import com.peltebex.invitation_card.bean.CardBean;
import com.peltebex.invitation_card.bean.CardV2Bean;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;

/**
 * 图片类型 腾讯webview
 */
public class ImageTypeTenCentWebViewActivity extends HaloBaseImageTypeTenCentWebViewActivity {
    /**
     * Read from the intent in initData; the create button reads its id, so it must be set before
     * any click.
     */
    private CardBean cardBean;
    private HLTextView createButton2;
    /**
     * Set only when the detail request returns iRet "1".
     */
    private CardV2Bean cardDetail;;
    /**
     * Same key for writing the extra in start and reading it in initData.
     */
    private static final String TEMPLATE_DATA_KEY = "template_data";
    /**
     * Request name used to pick this request's responses out of the success and failure callbacks.
     */
    private static final String REQUEST_TAG_DETAIL = "request_wedding_template_card_data_detail";



    public static void start(Activity activity, CardBean cardBean) {
        Intent intent = new Intent(activity, ImageTypeTenCentWebViewActivity.class);
        intent.putExtra(TEMPLATE_DATA_KEY, cardBean);
        ActivityStarter.startActivityForResult(activity, intent, true);
    }


    @Override
    public void initViews() {
        super.initViews();
        webView.setHasLoadingProgress(true);
        createButton2 = (HLTextView) findViewById(R.id.tv_create);
        createButton2.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // An empty template id sends no request, so the tap does nothing.
                if (!TextUtils.isEmpty(cardBean.id)){
                    requestCardDetail(cardBean.id);
                }
            }
        });
    }


    @Override
    public void setDarkStatusBar() {
        // statusBarDarkFont(false) gives light status-bar text; the null check skips this when no
        // immersion bar exists.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initData() {
        cardBean = (CardBean) getIntent().getSerializableExtra(TEMPLATE_DATA_KEY);
        siteUrl = cardBean.preview_url;
        // The page sends JSON read as a JsBean: type "token" is answered through the callback with
        // the access token, and type "music" sets musicOn true only when data.status is "1"
        // (status "0" gives false). Other types get no reply.
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String message = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    JsBean jsBean = JsonUtil.fromJson(data,JsBean.class);
                    if (jsBean != null){
                        String key = jsBean.type;
                        if ("token".equals(key)){
                            function.onCallBack(LinkManager.getAccessToken());
                        }else if ("music".equals(key)){
                            musicOn = "1".equals(jsBean.data.status);
                        }
                    }
                    // Logs the raw payload for every non-empty message, whatever its type.
                    com.common.log.Logger.e("webview","mInvitationId:" + data);
                }
            }
        });
    }

    private void requestCardDetail(String card_id) {
        showLoadingDialog();
        // The template id goes into the URL as the templateId part.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("templateId", card_id)
                .build();
        RequestConfig config = new RequestConfig()
                .setTag(this)
                .setMethod(2001)
                .setPath(AppConfig.TEMPLATE_URL)
                .setName(REQUEST_TAG_DETAIL)
                .setResponseClass(CardV2Bean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String arg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, arg, baseHaloBean);
        // Only the detail request is handled here; the loading dialog is dismissed on both
        // outcomes.
        if (REQUEST_TAG_DETAIL.equals(tag)) {
            dismissLoadingDialog();
            // iRet "1" marks success; any other value shows the server's info text as a toast.
            if (("1").equals(baseHaloBean.iRet)) {
                cardDetail = (CardV2Bean) baseHaloBean;
                CardImageHelper.downloadCardImages(this,cardDetail.data);
                // The edit screen is opened with the template id from cardBean, not from the
                // downloaded detail.
                CardInfoEditActivity.startCreate(this,cardBean.id, true);
            } else {
                ToastUtil.showToast(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String arg, BaseHaloBean baseHaloBean) {
        // Failures of other requests fall through with no handling here.
        if (REQUEST_TAG_DETAIL.equals(tag)) {
            dismissLoadingDialog();
            handleRequestError(code, arg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with result 8262 closes this screen; 8262 is set as this screen's
        // result so the screen that opened it receives it too.
        if (requestCode == 9 && resultCode == 8262) {  //创建完成
            com.common.log.Logger.e("创建请柬", "请柬创建成功，关闭请柬制作");
            setResult(8262);
            finish();
        }
    }




    protected void startMusic() {
        com.common.log.Logger.e("music","开始音乐");
        // Sends "1" through the "switchMusic" bridge call; the page's reply is ignored.
        webView.callHandler("switchMusic","1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    protected void stopMusic() {
        com.common.log.Logger.e("music","停止音乐");
        // Same bridge call with "0"; the reply is ignored.
        webView.callHandler("switchMusic","0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Starts true, so music is turned on at the first resume until the page reports a status other
     * than "1".
     */
    protected boolean musicOn = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (musicOn) {
            startMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops music on every pause, whatever musicOn holds; onResume decides whether to restart
        // it.
        stopMusic();
    }
}
