/*
 * Shows an invitation card's web page in a preview screen and turns the right-corner label from
 * the launch intent into a create button, a share button, or nothing. The static start helpers put
 * the URL, titles and either a template bean, a template id or share data into the intent, and
 * initData reads them back, registers a JS bridge handler and wires the click for that label.
 * Network results come back through onRequestSuccess and onRequestFailed, which pick a branch by
 * comparing url with the tag constants. A create-check result of "1", "2" or anything else leads
 * to handleCheckResult, and the "anything else" case opens a contact popup with a 60-second
 * verification-code countdown. A local "stop_music" broadcast, or result code 8262 from a child
 * started with request code 9, closes this screen.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.network.NetworkUtils2;
import library.listutil.HaloPreferenceUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.CardShareData;
import com.peltebex.invitation_card.baserooter.bean.DataEventParams;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.invitation_card.baserooter.manager.DeviceIdUtil;
import com.peltebex.invitation_card.baserooter.manager.EventTracker;
import com.peltebex.invitation_card.baserooter.manager.PageEventTracker;
import library.util.JsonUtil;
import com.peltebex.invitation_card.bean.BaseCardBean;
import com.peltebex.invitation_card.bean.CheckCreateBean;
import com.peltebex.invitation_card.bean.CreateCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.bean.ShareCardBean;
import com.peltebex.invitation_card.broadcast.BroadcastManager;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base web activity for webView, rightTitleView, rootView, siteUrl, the share
 * fields, loading dialogs, music control and request error handling, and only adds the label
 * behaviour, request dispatch and popup.
 */
public class PreviewCardWebViewActivity extends BaseCardWebViewActivity {

    //请求创建卡片
    private static final String requestCreateCardTag = "request_create_card";
    //当前的模板bean
    private static final String currentModeBeanKey = "current_mode_bean";
    //当前的模板id
    private static final String currentModeBeanIdKey = "current_mode_bean_id";
    //当前的用于分享的bean
    private static final String cardShareDataKey = "card_share_data";
    //当前的预览网址
    private static final String previewUrlKey = "preview_url";
    //保留信息的请求字段
    private static final String uploadReserveInfoTag = "UPLOAD_RESERVE_INFO";
    //请求验证码
    private static final String requestVercodeTag = "request_vercode";
    //网址的key
    public static final String webSiteKey = "web_site";
    //网址名称的key
    public static final String websiteTitleKey = "website_title";
    //导航栏右上角文字的key
    public static final String websiteRightTitleKey = "website_right_title";
    //右上角字符串：无操作
    public static final String labelZero = "无操作";
    //右上角字符串：发送
    public static final String labelOne = "发送";
    //右上角字符串：开始创建
    public static final String labelTwo = "开始创建";
    //右上角字符串：不创建
    public static final String labelThree = "不创建";
    //请求分享内容的请求字段
    private static final String requestCardShareTag = "request_card_share";
    //请求是否可以继续创建卡片的请求字段
    private static final String requestIsCanCreateCardTag = "request_is_can_create_card";
    /**
     * Created and registered once in registerCardReceiver and unregistered in onDestroy; the null
     * check there keeps a second initView from registering it twice.
     */
    private CardBroadcastReceiver cardBroadcastReceiver;
    //邀请卡id
    private String invitationId;
    //当前的模板bean
    private BaseCardBean currentModeBean;
    //判断是否可以继续创建卡片的结果，1:可以继续创建 2：创建超过两套 其他：需要留存数据
    private String createCheckResult;
    //底部弹出框
    private PopupWindow reservePopupWindow;
    //手机号输入框
    private EditText phoneEditText;
    //验证码倒计时
    private CountDownTimer sendCodeCountDownTimer;
    //发送验证码文字显示
    private TextView sendCodeView;
    //分享回调
    private UMShareListener shareListener = new UMShareListener() {

        // Marks that a share happened and stops music before the share UI takes over, then lets
        // the base class react through onShareStarted.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //开始分享
            hasShared = true;
            stopMusic();
            onShareStarted();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //结束分享
            onShareFinished();
            // Only a share to WeChat Moments sends the component broadcast, and the
            // "isHasShareCard" preference flag limits it to the first such share for this
            // preference store.
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!HaloPreferenceUtil.getInstance().getBoolean(PreviewCardWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendToComponent(getApplication(), "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    HaloPreferenceUtil.getInstance().putBoolean(PreviewCardWebViewActivity.this, "isHasShareCard", true);
                }
            }
        }

        // Error and cancel end the same way as success, so onShareFinished runs for every share
        // outcome.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败
            onShareFinished();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //取消分享
            onShareFinished();
        }
    };


    /**
     * 需要返回数据的接口
     *
     * @param context
     * @param webSite         网址
     * @param websiteTitle    网址标题
     * @param webSiteRightStr 右上角标题
     * @param currentModeBean 当前的模板信息
     */
    public static void startWithModeBean(Activity context, String webSite, String websiteTitle, String webSiteRightStr, BaseCardBean currentModeBean) {
        // Uses request code 9, the code onActivityResult checks, so a child preview returning 8262
        // also closes this one; the bean is read back with getSerializableExtra in initData.
        Intent intent = new Intent(context, PreviewCardWebViewActivity.class);
        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteTitleKey, websiteTitle);
        intent.putExtra(websiteRightTitleKey, webSiteRightStr);
        intent.putExtra(currentModeBeanKey, currentModeBean);
        context.startActivityForResult(intent, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 需要返回数据的接口
     *
     * @param context
     * @param webSite         网址
     * @param websiteTitle    网址标题
     * @param webSiteRightStr 右上角标题
     * @param currentModeId   当前的模板的id
     */
    public static void startWithModeId(Activity context, String webSite, String websiteTitle, String webSiteRightStr, String currentModeId) {
        // Puts only the id under currentModeBeanIdKey, so the bean extra is absent here and
        // currentModeBean and invitationId stay null in initData, which also means onResume and
        // onPause track nothing.
        Intent intent = new Intent(context, PreviewCardWebViewActivity.class);
        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteTitleKey, websiteTitle);
        intent.putExtra(websiteRightTitleKey, webSiteRightStr);
        intent.putExtra(currentModeBeanIdKey, currentModeId);
        context.startActivityForResult(intent, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 带分享内容启动预览的接口
     *
     * @param context
     * @param cardShareData   用于分享的内容
     * @param webSite         网址
     * @param webSiteRightStr 网址右上角的文字
     */
    public static void startWithShareData(Activity context, CardShareData cardShareData, String webSite, String webSiteRightStr) {
        // Passes no title extra; the "发送" branch of initData sets the centre title to "预览" itself
        // and reads this share data back for the click.
        Intent intent = new Intent(context, PreviewCardWebViewActivity.class);
        intent.putExtra(cardShareDataKey, cardShareData);
        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteRightTitleKey, webSiteRightStr);
        ActivityStarter.startActivityForResult(context, intent, true);
    }

    @Override
    public void initView() {
        super.initView();
        // The receiver is registered here, after the base view setup, and released in onDestroy.
        registerCardReceiver();
        PageEventTracker.trackPageDetail(this, PageEventTracker.invitationCardPage);
    }

    @Override
    public void initData() {
        super.initData();
        // The page calls "invitationEdit" with a JSON string parsed into JsBean. Type "token"
        // answers through the callback with the access token, type "music" sets playMusicOnResume
        // to true only when status is "1", and any other type gets no reply. Empty data is
        // ignored.
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String logMessage = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    JsBean bean = JsonUtil.fromJson(data, JsBean.class);

                    if (bean != null) {
                        String type = bean.type;
                        if ("token".equals(type)) {
                            function.onCallBack(LinkManager.getAccessToken());
                        } else if ("music".equals(type)) {
                            // For example, status "0" makes playMusicOnResume false, so music does
                            // not resume.
                            playMusicOnResume = "1".equals(bean.data.status);
                        }
                    }
                    Logger.e("webview", "mInvitationId:" + data);
                }
            }
        });
        // All label handling runs only for a non-empty label; labelZero "无操作" matches no case, so
        // its text is shown but it gets no click listener.
        String websiteRightTitle = getIntent().getStringExtra(websiteRightTitleKey);
        if (!TextUtils.isEmpty(websiteRightTitle)) {
            rightTitleView.setText(websiteRightTitle);
            // The template bean is read for every label, so invitationId is set whenever a bean
            // was passed, not only for the create case.
            currentModeBean = (BaseCardBean) getIntent().getSerializableExtra(currentModeBeanKey);
            if (currentModeBean != null) {
                invitationId = currentModeBean.id;
            }

            switch (websiteRightTitle) {
                //开始对复制模板的数据的创建
                case labelTwo:
                    rightTitleView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (!TextUtils.isEmpty(invitationId)) {
                                if (NetworkUtils2.isNetworkAvailable(PreviewCardWebViewActivity.this)) {
                                    // Disabled so a second tap cannot start another create while
                                    // one is in flight; onRequestSuccess and onRequestFailed
                                    // enable it again.
                                    rightTitleView.setEnabled(false);
                                    showLoading(getString(R.string.card_make_progress));
                                    // The loading dialog appears first, and the parameters are
                                    // built 800 ms later on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildInviteParams(invitationId);
                                        }
                                    }, 800);
                                } else {
                                    ToastUtil.show(PreviewCardWebViewActivity.this, getApplication().getString(R.string.no_network_please_check));
                                }
                            } else {
                                ToastUtil.show(PreviewCardWebViewActivity.this, "请柬id为空");
                            }
                            // This event is recorded on every tap, even when the id is empty or
                            // there is no network; the title falls back to "" when no bean was
                            // passed.
                            DeviceIdUtil.copyStringParams(getActivityContext(), "inviation_start", new DataEventParams().putParams("invitation_id", invitationId).putParams("inviation_title", currentModeBean == null ? "" : currentModeBean.title));
                        }
                    });
                    break;
                //调用分享
                case labelOne: {
                    setCenterTitle("预览");
                    // Read once and captured as final, so every tap shares the same data together
                    // with the base class's siteUrl.
                    final CardShareData cardShareData = (CardShareData) getIntent().getSerializableExtra(cardShareDataKey);
                    rightTitleView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (NetworkUtils2.isNetworkConnected(PreviewCardWebViewActivity.this)) {
                                shareCard(cardShareData, siteUrl, shareListener);
                            } else {
                                ToastUtil.show(PreviewCardWebViewActivity.this, LinkManager.getAppContext().getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                }
                //不创建
                case labelThree:
                    // "不创建" hides the label by clearing its text and removing any click listener.
                    rightTitleView.setText("");
                    rightTitleView.setOnClickListener(null);
                    break;
            }

        }
    }

    /**
     * 处理验证结果
     */
    private void handleCheckResult() {
        // A null or empty result does nothing. "1" builds the card parameters, "2" shows the
        // over-limit toast, and any other value, for example "3", opens the contact popup.
        if (!TextUtils.isEmpty(createCheckResult)) {
            switch (createCheckResult) {
                //可以继续创建卡片
                case "1":
                    buildCardParams(invitationId);
                    break;
                //创建超过两套
                case "2":
                    ToastUtil.show(PreviewCardWebViewActivity.this, "您已经创建超过两套");
                    break;
                //需要留存数据
                default:
                    showReservePopup();
                    break;
            }
        }
    }

    /**
     * 弹出留存信息的窗口
     */
    private void showReservePopup() {
        // Inflated with no parent because the view becomes a PopupWindow's content rather than
        // part of the layout.
        View popView = LayoutInflater.from(getActivityContext()).inflate(R.layout.pop_menu_share, null, false);
        final EditText nameEditText = (EditText) popView.findViewById(R.id.et_name);
        phoneEditText = (EditText) popView.findViewById(R.id.et_phone);
        LinearLayout codeEditText = (LinearLayout) popView.findViewById(R.id.ll_code);
        EditText codeEditView = (EditText) popView.findViewById(R.id.et_code);
        sendCodeView = (TextView) popView.findViewById(R.id.tv_send_code);
        TextView confirmTextView = (TextView) popView.findViewById(R.id.tv_confirm);
        // Opening the popup again replaces sendCodeView and phoneEditText with new views, so the
        // old timer is cancelled first to keep only one countdown running.
        if (sendCodeCountDownTimer != null) {
            sendCodeCountDownTimer.cancel();
        }
        // Counts down 60 s with 1 s ticks and shows whole seconds left by integer division; for
        // example, 45999 ms remaining shows "45s".
        sendCodeCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                if (sendCodeView != null)
                    sendCodeView.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the resend state and unlocks the phone field. The failed-code branch of
                // onRequestSuccess also calls this directly, and the cancel here stops the timer
                // in that case.
                if (sendCodeView != null && phoneEditText != null) {
                    sendCodeView.setTextColor(ContextCompat.getColor(PreviewCardWebViewActivity.this, R.color.a666666));
                    sendCodeView.setText("重新获取");
                    sendCodeView.setGravity(Gravity.RIGHT);
                    sendCodeView.setClickable(true);
                    phoneEditText.setEnabled(true);
                    sendCodeCountDownTimer.cancel();
                }
            }
        };
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11) {
                    String phone = editable.toString().trim();
                }
            }
        });
        sendCodeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                sendVerifyCode();
            }
        });
        confirmTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Checks only that the name and then the phone are non-empty, stopping with a
                // toast at the first one missing; phone length is not checked.
                String name = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getActivityContext(), "请输入您的姓名");
                    return;
                }
                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getActivityContext(), "您还未输入手机号哦");
                    return;
                }
                // Puts the card id and "reserve" in the URL path and the name and phone as
                // parameters.
                HLRequestParamsEntity entity = new HLRequestParamsEntity();
                entity.addUrlPart("id", invitationId)
                        .addUrlPart("reserve")
                        .add("name", name)
                        .add("phone", phone)
                        .build();
            }
        });
        // Focusable (the last argument) so the EditTexts can take input, and full screen in both
        // directions.
        reservePopupWindow = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the window has a transparent backdrop.
        reservePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        reservePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Adjust-resize keeps the inputs above the soft keyboard, and disabling clipping lets the
        // window extend past the screen bounds.
        reservePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reservePopupWindow.setClippingEnabled(false);
        reservePopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Parameters are built first so an empty phone shows its toast and stops everything before
        // any view state changes.
        HLRequestParamsEntity entity = buildVerifyCodeParams();
        if (entity == null) {
            return;
        }
        if (sendCodeView == null || phoneEditText == null) {
            return;
        }
        // Switches the label into countdown style and disables it so the code cannot be requested
        // again until onFinish.
        sendCodeView.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        sendCodeView.setGravity(Gravity.CENTER);
        sendCodeView.setClickable(false);
        sendCodeView.setText("60s");
        // The phone field stays locked while the countdown runs, so the number cannot change after
        // a code is requested.
        phoneEditText.setEnabled(false);
        sendCodeCountDownTimer.start();
    }

    /**
     * 获取验证码的参数
     *
     * @return
     */
    private HLRequestParamsEntity buildVerifyCodeParams() {
        // Returns null when the popup has not been created or the phone is empty, and
        // sendVerifyCode stops on null.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (phoneEditText == null) {
            return null;
        }
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(PreviewCardWebViewActivity.this, "请输入您的手机号");
            return null;
        }
        entity.add("phone", phone);
        // The type "reserve" goes with the phone in the code parameters.
        entity.add("type", "reserve");
        return entity.build();
    }

    /**
     * 创建网络请求参数
     */
    private void buildInviteParams(String invitationId) {
        // Runs from the create click 800 ms after the loading dialog appears; it puts the template
        // id under "invite_id".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
    }

    /**
     * 创建卡片请求参数
     */
    private void buildCardParams(String invitationId) {
        // The id goes both as the "id" parameter and as a URL path part.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", invitationId)
                .addUrlPart(invitationId)
                .build();
    }

    /**
     * 创建邀请卡id的请求参数
     */
    private void buildInviteIdParams(String invitationId) {
        // Has the same shape as buildInviteParams, with the id under "invite_id".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
    }


    @Override
    public void onRequestSuccess(String url, int cacheStatus, String tag, BaseHaloBean baseBean) {
        // The base class handles the response first, and then the branch is chosen by comparing
        // url with each tag constant.
        super.onRequestSuccess(url, cacheStatus, tag, baseBean);
        //卡片分享内容
        if (requestCardShareTag.equals(url)) {
            ShareCardBean cardShareBean = (ShareCardBean) baseBean;
            // A non-empty server field overwrites the matching base share field, and an empty one
            // keeps the earlier value; sharing starts only when all four values are non-empty. For
            // example, an empty server title with a title set earlier still shares.
            if ("1".equals(cardShareBean.iRet)) {
                if (cardShareBean.data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(cardShareBean.data.title)) {
                    shareTitle = cardShareBean.data.title;
                }
                if (!TextUtils.isEmpty(cardShareBean.data.content)) {
                    shareContent = cardShareBean.data.content;
                }
                if (!TextUtils.isEmpty(cardShareBean.data.img)) {
                    shareImageUrl = cardShareBean.data.img;
                }
                if (!TextUtils.isEmpty(cardShareBean.data.preview_url)) {
                    shareUrl = cardShareBean.data.preview_url;
                }
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl)) {
                    share(shareTitle, shareContent, shareImageUrl, shareUrl, shareListener, false);
                }
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, cardShareBean.info);
            }
        }
        //是否可以继续创建卡片
        else if (requestIsCanCreateCardTag.equals(url)) {
            // Loading is dismissed and the button enabled again before the result is read, so the
            // screen recovers on both success and error.
            dismissLoading();
            rightTitleView.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                CheckCreateBean checkCreateBean = (CheckCreateBean) baseBean;
                if (checkCreateBean == null || checkCreateBean.data == null) {
                    return;
                }
                // The stored result is used at once by handleCheckResult.
                createCheckResult = checkCreateBean.data.ret;
                handleCheckResult();
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        }
        //创建卡片
        else if (requestCreateCardTag.equals(url)) {
            rightTitleView.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                // The server message is shown even on success; the screen closes only when the
                // response has a non-empty edit_url.
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
                CreateCardBean createCardBean = (CreateCardBean) baseBean;
                if (createCardBean == null || createCardBean.data == null || TextUtils.isEmpty(createCardBean.data.edit_url)) {
                    return;
                }
                //创建卡片成功
                BroadcastManager.getInstance().sendEmpty(this, "create_card_success");
                //刷新我的卡片数据
                BroadcastManager.getInstance().sendEmpty(this, "refresh_card_list_data");
                finish();
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        }
        //上传验证结果
        else if (uploadReserveInfoTag.equals(url)) {
            // The popup is dismissed only on success, and the server message is shown in both
            // cases.
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
                if (reservePopupWindow != null) {
                    reservePopupWindow.dismiss();
                }
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        }
        //获取验证码
        else if (requestVercodeTag.equals(url)) {
            ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            // On failure the timer's onFinish is called directly to end the countdown early and
            // unlock the phone field for another try.
            if (!baseBean.iRet.equals("1")) {
                sendCodeCountDownTimer.onFinish();
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int cacheStatus, String tag, BaseHaloBean baseBean) {
        // The button is enabled again for any failed request, but only the share, create-check and
        // create requests go to handleRequestError.
        rightTitleView.setEnabled(true);
        switch (url) {
            case requestCardShareTag:
            case requestIsCanCreateCardTag:
            case requestCreateCardTag:
                handleRequestError(cacheStatus, tag);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code used by the start helpers; passing 8262 on with setResult means
        // each preview in a chain started this way closes in turn.
        if (requestCode == 9 && resultCode == 8262) {
            setResult(8262);
            finish();
        }
    }

    /**
     * 注册整个预览界面关闭的广播
     */
    private void registerCardReceiver() {
        // A single receiver listens only for "stop_music", which finishes this screen.
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardBroadcastReceiver);
        }
    }

    /**
     * 解除广播
     */
    private void unregisterCardReceiver() {
        // Unregisters only a receiver that was created, so calling this before registration is
        // harmless.
        if (cardBroadcastReceiver != null)
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
    }

    /**
     * 广播接收类
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored; "stop_music" closes the preview.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "stop_music":
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a card from the user's own list, the event uses parent_id; any other bean uses its
        // own id. onPause records the exit in the same way.
        if (currentModeBean != null) {
            if (currentModeBean instanceof MyCardBeanDataList) {
                EventTracker.trackMyInvitationCardEnter(this, ((MyCardBeanDataList) currentModeBean).parent_id, currentModeBean.title);
            } else {
                EventTracker.trackInvitationCardEnter(this, currentModeBean.id, currentModeBean.title);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentModeBean != null) {
            if (currentModeBean instanceof MyCardBeanDataList) {
                // Records the exit event to match the enter event from onResume.
                EventTracker.trackMyInvitationCardExit(this, ((MyCardBeanDataList) currentModeBean).parent_id, currentModeBean.title);
            } else {
                EventTracker.trackInvitationCardExit(this, currentModeBean.id, currentModeBean.title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
        // Cancelled and cleared so no tick or onFinish touches the popup views after the activity
        // is gone.
        if (sendCodeCountDownTimer != null) {
            sendCodeCountDownTimer.cancel();
            sendCodeCountDownTimer = null;
        }
    }
}
