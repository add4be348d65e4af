/*
 * Displays a poster rendered from a PosterItem passed in Intent extras and lets the user save it
 * or share it as an image to WeChat chat, WeChat Moments, Weibo or QQ. initView computes a display
 * size that fits the screen. initData then renders the poster twice: once at that size into
 * rootContent for viewing, and once into rootStatic, whose returned view (posterView) is what
 * every save and share captures. initData reads posterWidth and posterHeight, so initView must run
 * before it. All four button handlers return early while posterView is still null. Each share
 * reports the share through ShareReporter and broadcasts a refresh before the share sheet opens.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.manager.BroadcastManager;
import com.peltebex.peltebex_polarbear.marketing.casevideo.util.MediaSaver;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.util.PosterRenderer;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import com.common.log.Logger;

public class SharePosterActivity extends HaloBaseShareActivity {
    private FrameLayout rootStaticLayout, rootContentLayout;
    private static final String POSTER_ITEM_KEY = "poster_item";
    private static final String RECORD_ID_KEY = "record_id";
    private static final String LAST_DINGTALK_USER_ID_KEY = "last_dingtalk_user_id";
    private static final String LAST_USERNAME_KEY = "last_username";

    private View posterView;
    private int posterWidth, posterHeight;
    private PosterItem posterItem;
    private String recordId, lastDingtalkUserId, lastUsername;

    /**
     * The extra keys here must match the ones read back in initData. posterItem travels as a
     * Serializable extra and is cast back to PosterItem there.
     */
    public static void start(Activity activity, PosterItem posterItem, String record_id, String last_dingtalk_user_id, String last_username) {
        Intent intent = new Intent(activity, SharePosterActivity.class);
        intent.putExtra(POSTER_ITEM_KEY, posterItem);
        intent.putExtra(RECORD_ID_KEY, record_id);
        intent.putExtra(LAST_DINGTALK_USER_ID_KEY, last_dingtalk_user_id);
        intent.putExtra(LAST_USERNAME_KEY, last_username);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_save_poster);
    }

    @Override
    public void initView() {
        super.initView();
        rootStaticLayout = ViewFinder.findView(mDecorView, R.id.rootStatic);
        rootContentLayout = ViewFinder.findView(mDecorView, R.id.rootContent);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContentLayout.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // The available height is the screen height minus 208 dp and the status bar height.
        int screenHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.dp2px(this, 208) - ScreenUtil2.getStatusBarHeight((Context) this);

        // The poster starts at 756/1125 of the screen width. For example, a 1080 px screen gives
        // (int)(1080 * 756 / 1125) = 725 px. The height comes from 756, 1338 and that width.
        posterWidth = (int) (screenWidth * 756.0f / 1125.0f);
        posterHeight = library.util.scale.ScaleUtil.getScaledHeight(756, 1338, posterWidth);
        // If the derived height exceeds the available height, the height is capped there and the
        // width is recomputed from it. This keeps the poster within both screen limits.
        if (posterHeight > screenHeight) {
            posterHeight = screenHeight;
            posterWidth = library.util.scale.ScaleUtil.getScaledWidth(756, 1338, posterHeight);
        }

        layoutParams.width = posterWidth;
        layoutParams.height = posterHeight;
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // 保存相册
        ViewFinder.findView(mDecorView, R.id.tvSavePhoto).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (posterView == null) return;
                // The saved image comes from the rootStatic render, not the sized copy shown in
                // rootContent.
                MediaSaver.saveView(SharePosterActivity.this, posterView, new MediaSaver.SaveCallback() {
                    @Override
                    public void onStart() {
                        // The progress dialog opens in onStart and is hidden in both onSuccess and
                        // onFailure, so each finished save closes it.
                        showProgressDialog("正在保存图片...");
                        Logger.error("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onSuccess(String destFile) {
                        hideProgressDialog();
                        Logger.error("currentThread", "currentThread:success\t" + Thread.currentThread().getName());
                        ToastUtil.show(SharePosterActivity.this, "保存成功");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideProgressDialog();
                        Logger.error("currentThread", "currentThread:failed\t" + Thread.currentThread().getName());
                        ToastUtil.show(SharePosterActivity.this, "保存失败");
                    }
                });
            }
        });
        //微信好友
        ViewFinder.findView(mDecorView, R.id.tvShareWeiChat).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (posterView == null) return;
                Logger.error("poster", "poster：record_id:" + recordId +
                        "*dynamic_id:" + posterItem.dynamic_id);
                // The last argument is "0" when no DingTalk user id was passed in, and the
                // poster's dynamic_id otherwise. This report and the refresh broadcast are sent
                // before the share starts, whatever its outcome.
                ShareReporter.shareWithParams(SharePosterActivity.this, "poster", recordId, lastDingtalkUserId, lastUsername, "", posterItem.init_cover, posterItem.title, lastDingtalkUserId == null ? "0" : posterItem.dynamic_id);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this, "halo_polar_refresh_poster_dynamic_data");
                //微信
                UMImage image = new UMImage(SharePosterActivity.this, PosterRenderer.captureView(posterView));
                image.setThumb(image);
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
        // This button shares to SHARE_MEDIA.WEIXIN_CIRCLE. Its log prints posterItem.record_id,
        // while the report sends recordId taken from the intent.
        ViewFinder.findView(mDecorView, R.id.tvShareWeiChatFriends).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (posterView == null) return;
                Logger.error("share_poster", "share_poster：record:" + posterItem.record_id +
                        "*dynamic_id:" + posterItem.dynamic_id);
                ShareReporter.shareWithParams(SharePosterActivity.this, "poster", recordId, lastDingtalkUserId, lastUsername, "", posterItem.init_cover, posterItem.title, lastDingtalkUserId == null ? "0" : posterItem.dynamic_id);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this, "halo_polar_refresh_poster_dynamic_data");
                //微信
                UMImage image = new UMImage(SharePosterActivity.this, PosterRenderer.captureView(posterView));
                image.setThumb(image);
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
        // This is the same report-broadcast-capture sequence as the WeChat buttons, sent to
        // SHARE_MEDIA.SINA.
        ViewFinder.findView(mDecorView, R.id.tvShareWeiBo).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (posterView == null) return;
                //微博
                ShareReporter.shareWithParams(SharePosterActivity.this, "poster", recordId, lastDingtalkUserId, lastUsername, "", posterItem.init_cover, posterItem.title, lastDingtalkUserId == null ? "0" : posterItem.dynamic_id);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this, "halo_polar_refresh_poster_dynamic_data");
                UMImage image = new UMImage(SharePosterActivity.this, PosterRenderer.captureView(posterView));
                image.setThumb(image);
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
        // This is the same sequence again, sent to SHARE_MEDIA.QQ.
        ViewFinder.findView(mDecorView, R.id.tvShareQQ).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (posterView == null) return;
                ShareReporter.shareWithParams(SharePosterActivity.this, "poster", recordId, lastDingtalkUserId, lastUsername, "", posterItem.init_cover, posterItem.title, lastDingtalkUserId == null ? "0" : posterItem.dynamic_id);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this, "halo_polar_refresh_poster_dynamic_data");
                UMImage image = new UMImage(SharePosterActivity.this, PosterRenderer.captureView(posterView));
                image.setThumb(image);
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.share_poster));
        posterItem = (PosterItem) getIntent().getSerializableExtra(POSTER_ITEM_KEY);
        recordId = getIntent().getStringExtra(RECORD_ID_KEY);
        lastDingtalkUserId = getIntent().getStringExtra(LAST_DINGTALK_USER_ID_KEY);
        lastUsername = getIntent().getStringExtra(LAST_USERNAME_KEY);
        // posterItem is dereferenced here without a check, so starting this activity without the
        // poster extra throws.
        Logger.error("poster","生成制作海报"+posterItem.preview_url);
        // This sized render only fills rootContent for display. Its result is not kept.
        PosterRenderer.renderPosterSized(SharePosterActivity.this, posterWidth, posterHeight, rootContentLayout, posterItem, null);
        // The view returned by this render is stored in posterView, which enables all four
        // buttons.
        posterView = PosterRenderer.renderPoster(SharePosterActivity.this, rootStaticLayout, posterItem, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
