/*
 * Shows a poster image that was already rendered on the server, loaded from the PosterItem's
 * preview_url, inside a frame sized to fit the screen. It lets the user save that image or share
 * it to WeChat Moments or Weibo. Saving downloads the URL again as a bitmap through Glide and
 * passes it to MediaSaver. Sharing hands the URL itself to the UMeng ShareAction. Before opening
 * the share sheet, each share reports the share and broadcasts a refresh. initData caches
 * previewUrl, which the share handlers check, so both share buttons do nothing until initData has
 * run.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.manager.BroadcastManager;
import com.peltebex.peltebex_polarbear.marketing.casevideo.util.MediaSaver;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import com.common.log.Logger;
import library.listutil.HaloPreferenceUtil;

public class SharePosterImageActivity extends HaloBaseShareActivity {
    private ImageView posterImageView;
    private FrameLayout rootContentLayout;
    private static final String POSTER_ITEM_KEY = "poster_item";

    private int posterWidth, posterHeight;
    private PosterItem posterItem;
    private String previewUrl;

    /**
     * Only the poster item is passed in. The reporting ids used when sharing are read from
     * preferences instead.
     */
    public static void start(Activity activity, PosterItem posterItem) {
        Intent intent = new Intent(activity, SharePosterImageActivity.class);
        intent.putExtra(POSTER_ITEM_KEY, posterItem);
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
        rootContentLayout = ViewFinder.findView(mDecorView, R.id.rootContent);
        // This activity inflates the same layout as the rendered-poster screen, but fills the
        // ImageView with a downloaded image instead of rendering views.
        posterImageView = ViewFinder.findView(mDecorView, R.id.imageView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContentLayout.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // The available height is the screen height minus 208 dp and the status bar height.
        int screenHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.dp2px(this, 208) - ScreenUtil2.getStatusBarHeight((Context) this);

        // This uses the same 756/1125 width rule as the rendered-poster screen: a 1080 px screen
        // gives 725 px. If the derived height exceeds the available height, the height is capped
        // and the width is recomputed from it. Only the rootContent frame is resized.
        posterWidth = (int) (screenWidth * 756.0f / 1125.0f);
        posterHeight = library.util.scale.ScaleUtil.getScaledHeight(756, 1338, posterWidth);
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
                // The dialog shown here is hidden only in the load and save callbacks below.
                showProgressDialog("正在保存图片...");
                // The save handler reads posterItem.preview_url directly and does not check it for
                // emptiness, unlike the share handlers. A failed load reaches onLoadFailed, which
                // hides the progress dialog and reports failure.
                Glide.with(SharePosterImageActivity.this).load(posterItem.preview_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null bitmap is treated as a failed save. This keeps the progress
                        // dialog from staying open.
                        if (resource != null) {
                            MediaSaver.saveBitmap(SharePosterImageActivity.this, resource, new MediaSaver.SaveCallback() {
                                @Override
                                public void onStart() {
                                    Logger.error("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
                                }

                                @Override
                                public void onSuccess(String destFile) {
                                    hideProgressDialog();
                                    Logger.error("currentThread", "currentThread:success\t" + Thread.currentThread().getName());
                                    ToastUtil.show(SharePosterImageActivity.this, "保存成功");
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                    hideProgressDialog();
                                    Logger.error("currentThread", "currentThread:failed\t" + Thread.currentThread().getName());
                                    ToastUtil.show(SharePosterImageActivity.this, "保存失败");
                                }
                            });
                        } else {
                            hideProgressDialog();
                            ToastUtil.show(SharePosterImageActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        hideProgressDialog();
                        ToastUtil.show(SharePosterImageActivity.this, "保存失败");
                    }
                });
            }
        });
        // The button with id tvShareWeiChat shares to SHARE_MEDIA.WEIXIN_CIRCLE, the Moments
        // target, not to SHARE_MEDIA.WEIXIN.
        ViewFinder.findView(mDecorView, R.id.tvShareWeiChat).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // An empty or null previewUrl makes the tap do nothing, with no message to the
                // user.
                if (!TextUtils.isEmpty(previewUrl)) {
                    // The report uses the item's record_id plus the DingTalk user id and name
                    // stored in HaloPreferenceUtil under "last_dingtalk_user_id" and "last_name".
                    // The item's id is always the last argument, with no "0" fallback.
                    ShareReporter.shareWithParams(SharePosterImageActivity.this, "sharePoster", posterItem.record_id, HaloPreferenceUtil.getInstance().getString(SharePosterImageActivity.this, "last_dingtalk_user_id"), HaloPreferenceUtil.getInstance().getString(SharePosterImageActivity.this, "last_name"), posterItem.init_cover, posterItem.cover, posterItem.title, posterItem.id);
                    BroadcastManager.getInstance().sendBroadcast(SharePosterImageActivity.this, "halo_polar_refresh_poster_dynamic_data");
                    //微信
                    UMImage image = new UMImage(SharePosterImageActivity.this, previewUrl);
                    new ShareAction(SharePosterImageActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener).withMedia(image).share();
                }
            }
        });
        ViewFinder.findView(mDecorView, R.id.tvShareWeiBo).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // This is the same empty-URL guard, report and broadcast as the Moments button,
                // sent to SHARE_MEDIA.SINA.
                if (!TextUtils.isEmpty(previewUrl)) {
                    //微博
                    ShareReporter.shareWithParams(SharePosterImageActivity.this, "sharePoster", posterItem.record_id, HaloPreferenceUtil.getInstance().getString(SharePosterImageActivity.this, "last_dingtalk_user_id"), HaloPreferenceUtil.getInstance().getString(SharePosterImageActivity.this, "last_name"), posterItem.init_cover, posterItem.cover, posterItem.title, posterItem.id);
                    BroadcastManager.getInstance().sendBroadcast(SharePosterImageActivity.this, "halo_polar_refresh_poster_dynamic_data");
                    UMImage image = new UMImage(SharePosterImageActivity.this, previewUrl);
                    new ShareAction(SharePosterImageActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withMedia(image).share();
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.share_poster));
        posterItem = (PosterItem) getIntent().getSerializableExtra(POSTER_ITEM_KEY);
        // posterItem is dereferenced without a check, so a missing poster extra throws here. The
        // URL is cached for the share handlers' emptiness checks.
        previewUrl = posterItem.preview_url;
        Logger.error("poster", "生成制作海报:" + previewUrl);
        // The preview is loaded into the ImageView with a loading background.
        ImageLoader2.loadWithLoadingBackground(SharePosterImageActivity.this, previewUrl, posterImageView);
    }
}
