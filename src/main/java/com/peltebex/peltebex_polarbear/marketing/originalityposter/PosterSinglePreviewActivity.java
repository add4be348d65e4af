/*
 * Preview screen for one poster: the poster from the start intent appears in a one-item snapping
 * gallery over a blurred copy of its cover image. Once the cover loads, PosterRenderer draws the
 * poster into rootLayout and the resulting view is kept in posterView. Tapping the right title
 * action renders the current poster again, and a handler message then uploads that view through
 * QiniuUploader, which reports back to the same handler. A returned image URL is stored in the
 * poster's init_cover and SharePosterActivity opens with the poster and the record, DingTalk user
 * and user name extras. A user-info request meanwhile saves the user's QR code URL and title to
 * preferences, and an EventBus event can swap the poster that will be shared.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.eventbus.PosterItemEvent;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.PosterItemBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.util.PosterRenderer;
import com.peltebex.peltebex_polarbear.setting.GetUserInfoBean;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.leochuan.GalleryLayoutManager;
import com.leochuan.CenterSnapHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.util.net.NetworkUtil;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海报预览页
 * 1、预览
 * 2、生成海报图
 * 3、上传后传给SharePosterActivity
 */

public class PosterSinglePreviewActivity extends HaloBaseHttpAppActivity {

    private static final String singlePosterListRequest = "request_single_poster_list_data";
    /**
     * Intent extra keys: posterItemKey carries a Serializable PosterItem, cateIdKey a string.
     */
    private static final String cateIdKey = "cate_id";//海报分类id
    private static final String posterItemKey = "poster_item";//海报

    private FrameLayout rootLayout;
    private FrameLayout titleFrame;
    private View statusBarSpace;
    private ImageView blurView;
    private RecyclerView blurRecyclerView;
    private MultiTypeAdapter adapter;
    private GetUserInfoBean userInfo;
    /**
     * Single-item list backing the gallery adapter; initData fills it with the intent poster.
     */
    public Items items = new Items();
    /**
     * Poster that gets rendered, uploaded and shared; set from the intent and replaceable by
     * onPosterEvent, which does not update items.
     */
    private PosterItem poster;

    /**
     * Puts the poster and three string extras under the keys initData reads back, then slides the
     * new screen in from the right.
     */
    public static void start(Activity activity, PosterItem poster, String recordId, String dingTalkDesignerId, String designerName) {
        Intent intent = new Intent(activity, PosterSinglePreviewActivity.class);
        intent.putExtra(posterItemKey, poster);
        intent.putExtra("record_id", recordId);
        intent.putExtra("last_dingtalk_user_id", dingTalkDesignerId);
        intent.putExtra("last_username", designerName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setStatusBar() {
        // Keyboard-aware immersion mode, with titleFrame offset for the status bar by
        // ImmersionBar.setTitleBar.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.setTitleBar(this, titleFrame);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster_single_preview);

    }

    @Override
    public void initView() {
        // Enables the EventBus registration that onPosterEvent relies on.
        setOpenEventBus(true);
        titleFrame = (FrameLayout) ViewFinder.find(mDecorView, R.id.frameTitle);
        statusBarSpace = findViewById(R.id.top_status);
        // The spacer view takes the device status bar height so the content below starts under the
        // bar.
        statusBarSpace.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        rootLayout = (FrameLayout) ViewFinder.find(mDecorView, R.id.rootStatic);
        blurView = (ImageView) ViewFinder.find(mDecorView, R.id.blurView);
        blurRecyclerView = (RecyclerView) ViewFinder.find(mDecorView, R.id.blurRecyclerView);
        // Zero item spacing plus the CenterSnapHelper attached below make the gallery settle each
        // poster in the center.
        galleryLayoutManager = new GalleryLayoutManager(this, SpacingUtil.dpToPx(0.0F));
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        blurRecyclerView.setLayoutManager(galleryLayoutManager);
        blurRecyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        // QR codes for the binder come from the stored user at setup; the user-info reply later
        // only writes preferences and does not re-register the binder.
        UserBean user = UserInfoStore.getUserInfo(getContext());
        adapter.register(PosterItem.class, new PosterItemBinder().setQrCodes(user.qr_code_list));
        adapter.setItems(items);
        blurRecyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(blurRecyclerView);
    }

    private GalleryLayoutManager galleryLayoutManager;

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a network the share stops here, before any dialog or rendering.
                if (!NetworkUtil.isNetworkAvailable(PosterSinglePreviewActivity.this)) {
                    ToastUtil.show(PosterSinglePreviewActivity.this, PosterSinglePreviewActivity.this.getResources().getString(R.string.no_network_please_check));
                    return;
                }
                // The progress dialog stays up through rendering and upload; it is hidden by the
                // render failure callback or by the handler's upload result branches.
                showProgressDialog("生成海报...");
                // Renders the poster field as it is now, which may be an event-supplied poster
                // rather than the one in the gallery, and replaces posterView.
                posterView = PosterRenderer.renderPoster(PosterSinglePreviewActivity.this, rootLayout, poster, new PosterRenderer.PosterRenderCallback() {
                    @Override
                    public void onSuccess() {
                        // Upload starts 1000 ms after rendering succeeds, not at once; onDestroy
                        // drops this message if it is still pending.
                        handler.sendEmptyMessageDelayed(MSG_GENERATE_POSTER, 1000);
                    }

                    @Override
                    public void onFailure() {
                        hideProgressDialog();
                        ToastUtil.show(PosterSinglePreviewActivity.this, "图片生成失败");
                    }
                });
            }
        });
    }

    private static final String posterItemIdKey = "poster_item_id";
    private static final String recordIdKey = "record_id";
    private static final String lastDingtalkUserIdKey = "last_dingtalk_user_id";
    private static final String lastUsernameKey = "last_username";
    /**
     * Values copied from the intent in initData; recordId, lastDingtalkUserId and lastUsername are
     * passed on to SharePosterActivity.
     */
    private String cateId;
    private String posterItemId;
    private String recordId;
    private String lastDingtalkUserId;
    private String lastUsername;

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.preview));
        mTopBarRightTitle.setText(getResources().getString(R.string.share));
        // String extras are null when the caller did not put them.
        cateId = getIntent().getStringExtra(cateIdKey);
        poster = (PosterItem) getIntent().getSerializableExtra(posterItemKey);
        recordId = getIntent().getStringExtra(recordIdKey);
        lastDingtalkUserId = getIntent().getStringExtra(lastDingtalkUserIdKey);
        lastUsername = getIntent().getStringExtra(lastUsernameKey);
        posterItemId = getIntent().getStringExtra(posterItemIdKey);
        // Without a poster extra the gallery stays empty and no blur load or render starts.
        if (poster != null) {
            items.clear();
            items.add(poster);
            adapter.notifyDataSetChanged();
            // The translucent loading dialog is hidden here as well as in the blur callbacks, so
            // whichever runs first dismisses it.
            hideTranLoadingDialog();
            //设置背景模糊图
            loadBlurBackground((PosterItem) items.get(0));
        }
    }

    /**
     * 请求数据
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        // Shows the translucent loading dialog before the user-info request goes out.
        showTranLoadingDialog();
        requestUserInfo();
    }

    /**
     * 请求个人信息
     */
    private static final String userInfoRequest = "get_user_info";

    private void requestUserInfo() {
        // No parameters are sent; the reply is parsed as GetUserInfoBean under the userInfoRequest
        // tag.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001, userInfoRequest,
                requestParamsEntity, AppConfig.appUserInfoUrl, GetUserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String requestMsg, BaseHaloBean bean) {
        super.onRequestSuccess(requestTag, requestCode, requestMsg, bean);
        switch (requestTag) {
            case userInfoRequest://个人信息
                // Only iRet "1" stores the QR data, and only when the user has a qr_code.
                if (bean.iRet.equals("1")) {
                    userInfo = (GetUserInfoBean) bean;
                    if (userInfo != null && userInfo.data.user != null && userInfo.data.user.qr_code != null) {
                        //保存二维码url
                        UserPreferenceUtil.getInstance().putString(this, "user_info_qr_code", userInfo.data.user.qr_code.url);
                        // The QR title is stored under the user_info_user_company key beside the
                        // URL.
                        UserPreferenceUtil.getInstance().putString(this, "user_info_user_company", userInfo.data.user.qr_code.title);
                    }
                } else {
                    // On a failed reply the loading dialog is hidden and the server's info text
                    // shown; the success branch leaves the dialog to the blur callbacks.
                    hideTranLoadingDialog();
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * loadBlurBackground
     */
    private void loadBlurBackground(final PosterItem poster1) {
        // The cover comes from the poster passed in, not from the poster field.
        String coverImage = poster1.image;
        // No Glide load starts once the activity is finishing.
        if (isFinishing()) return;
        //加载模板封面
        Glide.with(this)
                .load(coverImage)
                .centerCrop()
                .error(R.color.app_theme_img_loading_bg)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On a load failure both dialogs are dismissed; returning false lets Glide
                        // still place the error color in blurView.
                        hideTranLoadingDialog();
                        hideProgressDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The poster is rendered only after its cover has loaded, and the view is
                        // kept for a later upload.
                        posterView = PosterRenderer.renderPoster(PosterSinglePreviewActivity.this, rootLayout, poster1, new PosterRenderer.PosterRenderCallback() {
                            @Override
                            public void onSuccess() {
                                // The loading dialog stays 800 ms after a successful render before
                                // it is hidden.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideTranLoadingDialog();
                                    }
                                }, 800);
                            }

                            @Override
                            public void onFailure() {
                                hideTranLoadingDialog();
                            }
                        });
                        // Returning false lets Glide set the blurred drawable into blurView as
                        // usual.
                        return false;
                    }
                })
                .bitmapTransform(new Transformation[]{new BlurTransformation(PosterSinglePreviewActivity.this, 14, 8)})
                .into(blurView);
    }


    /**
     * Message code for the delayed generate step; the other codes handled below arrive from the
     * uploader.
     */
    private static final int MSG_GENERATE_POSTER = 0x1001;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * activity.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checked before every branch, so no dialog or navigation touches a destroyed
            // activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_GENERATE_POSTER:
                    // Uploads posterView under the type "poster" with the poster's id and DingTalk
                    // user id; passing this handler makes the result come back to this switch.
                    QiniuUploader.getInstance().requestViewUpload(PosterSinglePreviewActivity.this, "poster", poster.id, poster.last_dingtalk_user_id, posterView, handler);
                    break;
                // Branch for an upload reply that carries an img_url; that URL becomes the
                // poster's init_cover before the poster goes to SharePosterActivity.
                case 8194:
                    hideProgressDialog();
                    String imgUrl = msg.getData().getString("img_url");
                    poster.init_cover = imgUrl;
                    //跳转-
                    SharePosterActivity.start(PosterSinglePreviewActivity.this, poster, recordId, lastDingtalkUserId, lastUsername);
                    break;
                case 8193://图片上传失败
                    hideProgressDialog();
                    // The toast uses the application instance rather than this activity as its
                    // context.
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请检查网络后重试 -0");
                    break;
            }
        }
    };
    /**
     * Shared between the render callbacks, which set it, and the generate message, which uploads
     * it.
     */
    private View posterView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending generate message is removed, and upload results arriving later are ignored.
        handler.removeMessages(MSG_GENERATE_POSTER);
    }

    /**
     * 其他地方接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterEvent(PosterItemEvent event) {
        // Null events or items are ignored and the current poster is kept.
        if (event == null || event.item == null) {
            return;
        }
        //赋值
        poster = event.item;
    }

}
